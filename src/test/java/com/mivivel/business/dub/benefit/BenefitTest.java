/*
 * Tests the earnings screen, the income and withdrawal histories, and the withdrawal-rules page
 * against ApiServer's seeded account. TradeRoutes.entries(account, false) holds income and
 * entries(account, true) holds withdrawals. Clearing the latter makes the balances equal the
 * totals, which the second half of the first test relies on. Each check polls with until, because
 * the screens fill in from network replies.
 */
package com.mivivel.business.dub.benefit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivivel.net.ServerTest;
import com.mivivel.server.ApiServer;
import com.mivivel.server.TradeRoutes;
import com.wl.mohuan.ai.test.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config.ConfigManager;

public class BenefitTest extends ServerTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * This returns null for a position that is not laid out, so the rows used here must already be
     * on screen.
     */
    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void earningsShowsEachAccountsTotalsAndBalancesOpensEntriesAndSharesContact() {
        // the seeded account: orders 120 + 80, voice packages 45, withdrawn 150 gold and 38 diamonds
        DubBenefitActivity a = Robolectric.setupActivity(DubBenefitActivity.class);
        // The order total is 120 + 80 = 200 gold.
        until(() -> text(a, R.id.tv_accept_order_benefit).equals("接单累计收益：200金币"));
        assertEquals("自制语音包累计收益：45钻石", text(a, R.id.tv_self_made_vp_benefit));
        // The gold balance is 200 − 150 withdrawn = 50, and the diamond balance below is 45 − 38 =
        // 7.
        assertEquals("50", text(a, R.id.tv_personal_gold_num));
        assertEquals("7", text(a, R.id.tv_personal_diamond_num));
        RecyclerView rv = a.findViewById(R.id.rv_benefit_list);
        assertEquals("收益记录", ((TextView) row(rv, 0).findViewById(R.id.tv_benefit_title)).getText().toString());
        // Row 0 opens the income history and row 1 opens the withdrawal rules.
        row(rv, 0).performClick();
        assertEquals(BenefitHistoryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        row(rv, 1).performClick();
        assertEquals(CashOutRuleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The share button sends the configured cash-out contact, so the config must arrive before
        // the click.
        until(() -> !ConfigManager.getInstance().getCashOutQq().isEmpty());
        a.findViewById(R.id.base_right_btn).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("800012345", send.getStringExtra(Intent.EXTRA_TEXT));

        // The account is back to its seed, gains a 5-diamond voice-package income and loses all
        // withdrawals. Totals become 45 + 5 = 50 diamonds, and the balances equal the totals: 200
        // gold and 50 diamonds.
        ApiServer.reset();
        TradeRoutes.entries(ApiServer.account(), false).add(new TradeRoutes.Entry("自制语音包收益", "diamond", 5));
        TradeRoutes.entries(ApiServer.account(), true).clear();
        DubBenefitActivity b = Robolectric.setupActivity(DubBenefitActivity.class);
        until(() -> text(b, R.id.tv_self_made_vp_benefit).equals("自制语音包累计收益：50钻石"));
        assertEquals("200", text(b, R.id.tv_personal_gold_num));
        assertEquals("50", text(b, R.id.tv_personal_diamond_num));
    }

    private static String amount(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.tv_trade_amount)).getText().toString();
    }

    @Test
    public void historiesListTheAccountsOwnEntriesNewestFirst() {
        userInfo();
        BenefitHistoryActivity b = Robolectric.setupActivity(BenefitHistoryActivity.class);
        RecyclerView rv = b.findViewById(R.id.rv_benefit_history_list);
        // The seeded income has three entries, and the withdrawal history below has two.
        until(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("+120金币", amount(rv, 0));
        assertEquals(View.GONE, b.findViewById(R.id.iv_new_null).getVisibility());
        CashOutHistoryActivity c = Robolectric.setupActivity(CashOutHistoryActivity.class);
        RecyclerView cv = c.findViewById(R.id.rv_cash_out_history_list);
        until(() -> cv.getAdapter() != null);
        assertEquals(2, cv.getAdapter().getItemCount());
        assertEquals("-150元", amount(cv, 0));

        // A new 66-gold entry must appear as a fourth row and be listed first.
        TradeRoutes.entries(ApiServer.account(), false).add(new TradeRoutes.Entry("接单收益", "gold", 66));
        BenefitHistoryActivity again = Robolectric.setupActivity(BenefitHistoryActivity.class);
        RecyclerView rv2 = again.findViewById(R.id.rv_benefit_history_list);
        until(() -> rv2.getAdapter().getItemCount() == 4);
        assertEquals("+66金币", amount(rv2, 0));

        // another account, with no withdrawals
        ApiServer.reset();
        // With withdrawals cleared and one income entry removed, two income rows remain.
        TradeRoutes.entries(ApiServer.account(), true).clear();
        TradeRoutes.entries(ApiServer.account(), false).remove(0);
        // userInfo runs after the reset so the screens that follow ask as the fresh account.
        userInfo();
        BenefitHistoryActivity other = Robolectric.setupActivity(BenefitHistoryActivity.class);
        RecyclerView rv3 = other.findViewById(R.id.rv_benefit_history_list);
        until(() -> rv3.getAdapter().getItemCount() == 2);
        assertEquals("+45金币", amount(rv3, 0));
        CashOutHistoryActivity empty = Robolectric.setupActivity(CashOutHistoryActivity.class);
        // With no withdrawals, both placeholder views show, the scroll view is gone and no adapter
        // is ever set.
        until(() -> empty.findViewById(R.id.iv_new_null).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_new_null).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.sv_record).getVisibility());
        assertNull(((RecyclerView) empty.findViewById(R.id.rv_cash_out_history_list)).getAdapter());
    }

    @Test
    public void withdrawalRulesLoadsPageOnlineAndStaysBlankOffline() {
        CashOutRuleActivity r = Robolectric.setupActivity(CashOutRuleActivity.class);
        assertEquals("提现规则", text(r, R.id.base_title));
        assertTrue(shadowOf((WebView) r.findViewById(R.id.wv_content)).getLastLoadedUrl()
                .startsWith("https://server.example/web/cashOutRule?uid="));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the rules screen show the network toast, leave the title
        // empty and load no URL.
        shadowOf(cm).setActiveNetworkInfo(null);
        CashOutRuleActivity off = Robolectric.setupActivity(CashOutRuleActivity.class);
        until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(off, R.id.base_title));
        assertNull(shadowOf((WebView) off.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }
}
