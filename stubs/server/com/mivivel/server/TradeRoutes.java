// Part of the server replacement (stubs/server): the two trade histories, kept per account. A new
// account starts with the entries of data/trade.json; a run adds or removes entries through
// entries(). An entry's kind is the balance it counts in: "gold" (order income) or "diamond"
// (self-made voice package income). User info takes its totals and balances from totals().
package com.mivivel.server;

import com.google.gson.reflect.TypeToken;
import com.mivivel.net.NetWork;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TradeRoutes {
    public static class Entry {
        public String title, kind, time;
        public int amount;

        /** An entry dated now. */
        public Entry(String title, String kind, int amount) {
            this.title = title;
            this.kind = kind;
            this.amount = amount;
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
        }
    }

    /** account id -> "benefit" (income) and "cashOut" (withdrawal) entries */
    private static final Map<Integer, Map<String, List<Entry>>> books = new ConcurrentHashMap<>();
    private static String seed;

    public static void register() throws Exception {
        seed = AppRoutes.data("trade");
        ApiServer.onReset(books::clear);
        ApiServer.route(URI.create(NetWork.BENEFIT_HISTORY).getPath(), req -> history(entries(ApiServer.account(), false)));
        ApiServer.route(URI.create(NetWork.CASH_OUT_HISTORY).getPath(), req -> history(entries(ApiServer.account(), true)));
    }

    /** The account's income (cashOut false) or withdrawal entries, a live list. */
    public static List<Entry> entries(ApiServer.Account account, boolean cashOut) {
        Map<String, List<Entry>> book = books.computeIfAbsent(account.id, id -> {
            Map<String, List<Entry>> b = ApiServer.GSON.fromJson(seed, new TypeToken<Map<String, List<Entry>>>() {
            }.getType());
            b.replaceAll((k, list) -> Collections.synchronizedList(list));
            return b;
        });
        return book.get(cashOut ? "cashOut" : "benefit");
    }

    /** Sets the account's totals (income of each kind) and balances (totals less withdrawals). */
    static void totals(ApiServer.Account account) {
        account.goldTotal = sum(entries(account, false), "gold");
        account.dailyGoldTotal = sum(entries(account, false), "diamond");
        account.gold = account.goldTotal - sum(entries(account, true), "gold");
        account.diamond = account.dailyGoldTotal - sum(entries(account, true), "diamond");
    }

    private static int sum(List<Entry> entries, String kind) {
        int sum = 0;
        synchronized (entries) {
            for (Entry e : entries) {
                sum += kind.equals(e.kind) ? e.amount : 0;
            }
        }
        return sum;
    }

    /** Newest first (the later added first within a minute); no entries answer null. */
    private static ApiServer.Reply history(List<Entry> entries) {
        List<Entry> out;
        synchronized (entries) {
            out = new ArrayList<>(entries);
        }
        Collections.reverse(out);
        out.sort(Comparator.comparing((Entry e) -> e.time).reversed());
        return ApiServer.ok(out.isEmpty() ? null : out);
    }
}
