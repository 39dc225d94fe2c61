// Part of the server replacement: user info (totals from TradeRoutes), remote config, ad-free grant,
// user news, and the IP look-up and weather services WeatherFetcher calls.
package com.mivivel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.lib.util.common.EncodeHelper;
import app.util.CryptoUtils;

/**
 * Registers its routes again on every reset, which also clears the ad-free grants. The config it
 * answers is fixed apart from its URLs and the encrypted speech keys. The IP look-up returns the
 * caller's own address with a fixed city id and no city name.
 */
public class AppRoutes {
    public static final String SPEECH_APP_ID = "25110001";
    public static final String SPEECH_API_KEY = "vcApiKey2501";
    public static final String SPEECH_SECRET_KEY = "vcSecretKey2501";
    /** Ad-free grants recorded, one "accountId,adid,durationMs" each. */
    public static final List<String> adFreeGrants = new ArrayList<>();

    public static void register() {
        routes();
        ApiServer.onReset(AppRoutes::routes);
    }

    private static void routes() {
        synchronized (adFreeGrants) {
            adFreeGrants.clear();
        }
        ApiServer.route(ApiServer.USER_INFO_PATH, req -> {
            TradeRoutes.totals(ApiServer.account());
            return ApiServer.ok(ApiServer.account());
        });
        ApiServer.route("/config", AppRoutes::config);
        ApiServer.route("/ad/free", AppRoutes::adFree);
        ApiServer.route("/mine/news", req -> {
            JsonArray news = JsonParser.parseString(data("news")).getAsJsonArray();
            for (JsonElement e : news) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("imgUrl", ApiServer.base() + o.get("imgUrl").getAsString());
            }
            return ApiServer.ok(news.toString());
        });
        ApiServer.route("/img/icon.png", req -> ApiServer.raw(200, "image/png",
                Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png"))));
        ApiServer.route("/cityjson", req -> ApiServer.raw(200, "text/javascript; charset=utf-8",
                ("var returnCitySN = {\"cip\": \"" + req.remoteAddress + "\", \"cid\": \"00\", \"cname\": \"\"};")
                        .getBytes(StandardCharsets.UTF_8)));
        ApiServer.route("/", AppRoutes::weather);
    }

    /** The cipher key of the request's caller: its user id padded to 8 digits, "" without a token. */
    static String userKey(ApiServer.Request req) {
        String token = req.headers.get("token");
        return token == null || token.isEmpty() ? "" : String.format("%08d", ApiServer.account().id);
    }

    private static ApiServer.Reply config(ApiServer.Request req) throws Exception {
        JsonObject keys = new JsonObject();
        keys.addProperty("AppId", SPEECH_APP_ID);
        keys.addProperty("ApiKey", SPEECH_API_KEY);
        keys.addProperty("SecretKey", SPEECH_SECRET_KEY);
        Map<String, Object> c = new HashMap<>();
        c.put("auditMode", 0);
        c.put("rechargeType", 1);
        c.put("adChannel", 3);
        c.put("smsLogin", 0);
        c.put("hideDub", false);
        c.put("cashOutQQ", "800012345");
        c.put("vipDiscountQQ", "800054321");
        c.put("wxAppId", "wx0000000000000000");
        c.put("paymentType", "wx,ali");
        c.put("videoTutorialUrl", ApiServer.base() + "/page/tutorial");
        c.put("wxDownloadUrl", ApiServer.base() + "/page/wx");
        c.put("bdyyStr", EncodeHelper.encodeBytes(CryptoUtils.encrypt(keys.toString(), userKey(req))));
        return ApiServer.ok(c);
    }

    /** Grants ad-free use once per ad id; the code must decrypt to "click,duration,adid". */
    private static ApiServer.Reply adFree(ApiServer.Request req) {
        JsonObject body = JsonParser.parseString(req.body).getAsJsonObject();
        String adid = body.has("adid") ? body.get("adid").getAsString() : "";
        String[] parts;
        try {
            parts = CryptoUtils.decrypt(body.get("code").getAsString(), userKey(req)).split(",");
        } catch (Exception e) {
            return ApiServer.fail(1, "领取失败：校验码无效");
        }
        if (parts.length != 3 || !parts[2].equals(adid) || Long.parseLong(parts[1]) <= 0) {
            return ApiServer.fail(1, "领取失败：校验码无效");
        }
        synchronized (adFreeGrants) {
            for (String g : adFreeGrants) {
                if (g.split(",")[1].equals(adid)) {
                    return ApiServer.fail(2, "该广告已领取过");
                }
            }
            adFreeGrants.add(ApiServer.account().id + "," + adid + "," + parts[1]);
        }
        return ApiServer.ok(true);
    }

    /** The weather service: app=weather.today for the IP in weaid, from data/weather.json. */
    private static ApiServer.Reply weather(ApiServer.Request req) throws Exception {
        // Each IP in weaid gets the same stored record on every call, whatever the day. Only
        // app=weather.today is answered.
        JsonObject cities = JsonParser.parseString(data("weather")).getAsJsonObject();
        String ip = req.query.get("weaid");
        JsonObject out = new JsonObject();
        if (!"weather.today".equals(req.query.get("app")) || ip == null || !cities.has(ip)) {
            out.addProperty("success", "0");
            out.addProperty("msg", "weaid not found");
            return ApiServer.json(out.toString());
        }
        JsonObject r = cities.getAsJsonObject(ip);
        r.addProperty("weaid", ip);
        r.addProperty("weather_icon", ApiServer.base() + "/img/icon.png");
        out.addProperty("success", "1");
        out.add("result", r);
        return ApiServer.json(out.toString());
    }

    static String data(String area) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data/" + area + ".json")), StandardCharsets.UTF_8);
    }
}
