/*
 * Holds one VIP purchase option: a name, a price and a renew cost kept as strings, instruction
 * text, a length in days, a unit with its symbol, and a production type code. The fields are
 * public and also readable through getters.
 */
package com.mivivel.business.mine.purchasevip;

public class PurchaseVipItem {
    public int id;
    public String name;
    public String price;
    public String renewCost;
    public String instruction;
    public int days;
    public String unit;
    public String unitSymbol;
    public int productionType;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getRenewCost() {
        return renewCost;
    }

    public String getInstruction() {
        return instruction;
    }

    public int getDays() {
        return days;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitSymbol() {
        return unitSymbol;
    }

    public int getProductionType() {
        return productionType;
    }
}
