// Part of the server replacement (stubs/server): the check-in activity API (/sign/*) with per-account
// state; the activity settings and the recharge item come from data/sign.json.
package com.mivivel.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignRoutes {
    /** The check-in state of one account. */
    public static class State {
        public int curDays;
        /** The day of the last sign-in (yyyy-MM-dd), null before the first. */
        public String lastDay;
        /** The amount of the recorded pay success, 0 while none is recorded. */
        public int paidAmount;
    }

    private static final Map<Integer, State> states = new ConcurrentHashMap<>();
    private static JsonObject settings;

    public static void register() throws Exception {
        settings = load("stubs/server/data/sign.json");
        ApiServer.route("/sign/showEnter", req -> ApiServer.ok(settings.get("showEnter").toString()));
        ApiServer.route("/sign/pageShow", req -> ApiServer.ok(pageInfo(state())));
        ApiServer.route("/sign/signIn", req -> {
            State s = state();
            synchronized (s) {
                String today = LocalDate.now().toString();
                if (today.equals(s.lastDay)) {
                    return ApiServer.fail(1, "今天已经签到过了");
                }
                s.lastDay = today;
                s.curDays++;
                return ApiServer.ok(pageInfo(s));
            }
        });
        ApiServer.route("/sign/recharge", req -> {
            JsonObject answer = new JsonObject();
            answer.add("payment", settings.get("payment"));
            // The offer is taken once: after a recorded pay success there is no recharge item.
            if (state().paidAmount == 0) {
                answer.add("rechargeItem", settings.get("rechargeItem"));
            }
            return ApiServer.ok(answer);
        });
        ApiServer.route("/sign/paySuccess", req -> {
            state().paidAmount = JsonParser.parseString(req.body).getAsJsonObject().get("id").getAsInt();
            return ApiServer.ok("");
        });
    }

    /** The state of the current account. */
    public static State state() {
        return states.computeIfAbsent(ApiServer.account().id, id -> new State());
    }

    private static JsonObject pageInfo(State s) {
        int daysConfig = settings.get("daysConfig").getAsInt();
        boolean canCash = s.curDays >= daysConfig;
        JsonObject o = new JsonObject();
        o.addProperty("curDays", s.curDays);
        o.addProperty("daysConfig", daysConfig);
        // 0 not started, 1 signing in, 2 finished (withdrawing allowed).
        o.addProperty("signState", canCash ? 2 : s.curDays > 0 ? 1 : 0);
        o.addProperty("todayIsSign", LocalDate.now().toString().equals(s.lastDay));
        o.addProperty("canCash", canCash);
        return o;
    }

    static JsonObject load(String path) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), "UTF-8")).getAsJsonObject();
    }
}
