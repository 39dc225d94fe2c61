// Part of the server replacement (stubs/server): the two trade histories. Income entries come from
// data/trade.json; withdrawals are made on the withdraw web page, which the app only opens, so no
// account has withdrawal entries here and that history answers null.
package com.mivivel.server;

import com.google.gson.JsonArray;
import com.mivivel.net.NetWork;

import java.net.URI;

public class TradeRoutes {

    public static void register() throws Exception {
        JsonArray benefit = SignRoutes.load("stubs/server/data/trade.json").getAsJsonArray("benefit");
        ApiServer.route(URI.create(NetWork.BENEFIT_HISTORY).getPath(), req -> ApiServer.ok(benefit));
        ApiServer.route(URI.create(NetWork.CASH_OUT_HISTORY).getPath(), req -> ApiServer.ok(null));
    }
}
