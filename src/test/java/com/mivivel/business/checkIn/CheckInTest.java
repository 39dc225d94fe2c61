/*
 * Runs the check-in screens against the local server, whose SignRoutes state holds the paid
 * amount, the current days and the last sign day, and can be edited between steps. Activities are
 * set up with Robolectric and clicks are performed on their public views. Outcomes are read from
 * started intents, toasts and view text, with until waiting for server replies.
 */
package com.mivivel.business.checkIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mivivel.business.mine.FeedbackActivity;
import com.mivivel.business.payment.PaymentActivity;
import com.mivivel.net.ServerTest;
import com.mivivel.server.SignRoutes;
import com.wl.mohuan.ai.test.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.account.AccountPrefs;
import app.sign.SignInPresenter;

public class CheckInTest extends ServerTest {

    /**
     * Fails with a NullPointerException when no activity was started, because
     * getNextStartedActivity then returns null.
     */
    private static String next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Without VIP, the join button opens payment for 36500 days with two payment methods once the
     * recharge item has loaded. The payment page shows 终身会员 at ¥68 for 36500 days, and a payment
     * that does not complete ends in a toast. The rules, contact and back buttons are checked
     * after that.
     */
    @Test
    public void zeroVipPageOpensPaymentRulesContactAndBack() {
        CheckInMainActivity a = Robolectric.setupActivity(CheckInMainActivity.class);
        until(() -> a.presenter.rechargeItem != null);
        a.join_btn.performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(36500, pay.getIntExtra("days", 0));
        assertEquals(Arrays.asList("支付宝", "微信支付"), pay.getStringArrayListExtra("payment"));
        PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        assertEquals("终身会员", text(p, R.id.tv_payment_name));
        assertEquals("¥68 / 36500天", text(p, R.id.tv_payment_price));
        p.findViewById(R.id.btn_pay).performClick();
        until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("支付未完成，会员未开通", ShadowToast.getTextOfLatestToast());

        a.rule_btn.performClick();
        assertEquals(RuleActivity.class.getName(), next(a));
        a.contact_btn.performClick();
        Intent contact = shadowOf(a).getNextStartedActivity();
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class, contact).setup().get();
        assertEquals("联系客服", text(f, R.id.base_title));
        // The contact page is a FeedbackActivity whose web view loads the server's consult page.
        assertEquals("https://server.example/web/consult",
                shadowOf((android.webkit.WebView) f.findViewById(R.id.wv_content)).getLastLoadedUrl());
        a.back_btn.performClick();
        assertTrue(a.isFinishing());

        RuleActivity r = Robolectric.setupActivity(RuleActivity.class);
        r.back_btn.performClick();
        assertTrue(r.isFinishing());
    }

    @Test
    public void lifetimeVipJoinsCheckInAndTakenOfferIsNotStarted() {
        // Waits for the start-up login to store a token. A VIP expiry 60 years ahead counts as
        // lifetime VIP, so join opens CheckInActivity directly.
        until(() -> !AccountPrefs.getAccessToken().isEmpty()); // the start's user info has landed
        // 60 * 365 * 24 * 3600 = 1,892,160,000 seconds added to the current epoch seconds; the L
        // keeps the product in long arithmetic.
        AccountPrefs.setVipExpire(System.currentTimeMillis() / 1000 + 60L * 365 * 24 * 3600);
        CheckInMainActivity a = Robolectric.setupActivity(CheckInMainActivity.class);
        a.join_btn.performClick();
        assertEquals(CheckInActivity.class.getName(), next(a));

        // With VIP cleared and a paid amount of 68 already recorded, join must only show 活动尚未开始
        // and must start no activity.
        AccountPrefs.setVipExpire(0);
        SignInPresenter.reportPaySuccess(68);
        until(() -> SignRoutes.state().paidAmount == 68);
        CheckInMainActivity b = Robolectric.setupActivity(CheckInMainActivity.class);
        until(() -> !b.presenter.paymentMethods.isEmpty());
        b.join_btn.performClick();
        until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("活动尚未开始", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    /**
     * Sleeps a second before clicking. In the sign-in test, the withdraw tap made right after
     * signing produces no toast, while taps made after this sleep do.
     */
    private static void click(android.view.View v) throws InterruptedException {
        Thread.sleep(1000);
        v.performClick();
    }

    /**
     * Reads which drawable resource the check-in button image was created from, which tells signed
     * from unsigned.
     */
    private static int image(CheckInActivity a) {
        return shadowOf(a.check_in_btn.getDrawable()).getCreatedFromResId();
    }

    /**
     * The day count is spread over two text fields, so one day reads 0 and 1. Signing twice in one
     * day keeps curDays at 1 and shows a toast, and a withdraw before 7 days also shows a toast.
     */
    @Test
    public void signInCountsOncePerDayAndWithdrawWaitsForDaysConfig() throws Exception {
        CheckInActivity a = Robolectric.setupActivity(CheckInActivity.class);
        until(() -> "0".equals(a.day_second_tv.getText().toString()));
        assertEquals(R.drawable.check_in_btn, image(a));
        a.check_in_btn.performClick();
        a.withdraw_btn.performClick();
        until(() -> "1".equals(a.day_second_tv.getText().toString()));
        assertEquals("0", a.day_first_tv.getText().toString());
        assertEquals(R.drawable.have_check_in_btn, image(a));
        assertEquals(0, ShadowToast.shownToastCount());

        click(a.withdraw_btn);
        until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("签到满7天才可以提现哦", ShadowToast.getTextOfLatestToast());
        click(a.check_in_btn);
        until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("今天已经签到过了，明天再来吧", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SignRoutes.state().curDays);

        // Setting curDays to 6 and clearing lastDay lets a new screen sign again. Reaching 7 sets
        // canCash, and withdraw then opens FeedbackActivity with the server's withdraw page as its
        // url extra.
        SignRoutes.state().curDays = 6;
        SignRoutes.state().lastDay = null;
        CheckInActivity b = Robolectric.setupActivity(CheckInActivity.class);
        until(() -> "6".equals(b.day_second_tv.getText().toString()));
        b.check_in_btn.performClick();
        until(() -> b.presenter.canCash);
        assertEquals("7", b.day_second_tv.getText().toString());
        click(b.withdraw_btn);
        Intent w = shadowOf(b).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), w.getComponent().getClassName());
        assertEquals("https://server.example/web/withdraw", w.getStringExtra("url"));
    }
}
