package com.mivivel.business.dub.benefit;

public class TradeHistoryItem {
    public String title;
    public int amount;
    public String time;
}
