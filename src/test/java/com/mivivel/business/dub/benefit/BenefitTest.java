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

    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void earningsShowsTotalsOpensEntriesAndSharesContact() {
        ApiServer.account().goldTotal = 300;
        ApiServer.account().dailyGoldTotal = 12;
        DubBenefitActivity a = Robolectric.setupActivity(DubBenefitActivity.class);
        until(() -> text(a, R.id.tv_accept_order_benefit).equals("接单累计收益：300金币"));
        assertEquals("自制语音包累计收益：12钻石", text(a, R.id.tv_self_made_vp_benefit));
        assertEquals("0", text(a, R.id.tv_personal_gold_num));
        RecyclerView rv = a.findViewById(R.id.rv_benefit_list);
        assertEquals("收益记录", ((TextView) row(rv, 0).findViewById(R.id.tv_benefit_title)).getText().toString());
        row(rv, 0).performClick();
        assertEquals(BenefitHistoryActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        row(rv, 1).performClick();
        assertEquals(CashOutRuleActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        until(() -> !ConfigManager.getInstance().getCashOutQq().isEmpty());
        a.findViewById(R.id.base_right_btn).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("800012345", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void incomeHistoryListsEntriesAndEmptyCashOutHistoryShowsEmptyState() {
        BenefitHistoryActivity b = Robolectric.setupActivity(BenefitHistoryActivity.class);
        RecyclerView rv = b.findViewById(R.id.rv_benefit_history_list);
        until(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("+120金币", ((TextView) row(rv, 0).findViewById(R.id.tv_trade_amount)).getText().toString());
        assertEquals(View.GONE, b.findViewById(R.id.iv_new_null).getVisibility());

        CashOutHistoryActivity c = Robolectric.setupActivity(CashOutHistoryActivity.class);
        until(() -> c.findViewById(R.id.iv_new_null).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, c.findViewById(R.id.tv_new_null).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.sv_record).getVisibility());
        assertNull(((RecyclerView) c.findViewById(R.id.rv_cash_out_history_list)).getAdapter());
    }

    @Test
    public void withdrawalRulesLoadsPageOnlineAndStaysBlankOffline() {
        CashOutRuleActivity r = Robolectric.setupActivity(CashOutRuleActivity.class);
        assertEquals("提现规则", text(r, R.id.base_title));
        assertTrue(shadowOf((WebView) r.findViewById(R.id.wv_content)).getLastLoadedUrl()
                .startsWith("https://server.example/web/cashOutRule?uid="));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        CashOutRuleActivity off = Robolectric.setupActivity(CashOutRuleActivity.class);
        until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(off, R.id.base_title));
        assertNull(shadowOf((WebView) off.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }
}
