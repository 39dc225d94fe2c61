/*
 * Fills a white-topped payment page from the launching intent's extras: the name, a price line,
 * the instruction and the accepted methods. The pay button calls pay(), which only shows the
 * unpaid toast.
 */
package com.mivivel.business.payment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivivel.base.BaseActivity;
import com.wl.mohuan.ai.test.R;

import java.util.ArrayList;

import app.core.util.ToastUtil;

/** Shows the recharge item it is handed; the pay button goes to the billing stand-in. */
public class PaymentActivity extends BaseActivity {
    /**
     * Broadcast action for a granted VIP; AdManagerTest listens for it through
     * LocalBroadcastManager after an ad-free grant.
     */
    public static final String VIP_SUCCESS_ACTION = "com.wl.mohuan.ai.test.VIP_SUCCESS";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setLeftButton(R.drawable.payment_back);
        setTopTitle(R.string.payment_title);
        setTopBackground(R.color.colorWhite);
        setTopTitleTextColor(R.color.colorBlack);
        // An intent without extras gets an empty Bundle, so the page still renders and each value
        // reads its default, such as "" for symbol and price and 0 for days.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // The methods list may be absent and then shows as "". Otherwise its entries are joined
        // with "、", so ["A", "B"] shows as "A、B".
        ArrayList<String> payment = extras.getStringArrayList("payment");
        ((TextView) findViewById(R.id.tv_payment_name)).setText(extras.getString("name"));
        ((TextView) findViewById(R.id.tv_payment_price)).setText(getString(R.string.payment_price,
                extras.getString("symbol", ""), extras.getString("price", ""), extras.getInt("days")));
        ((TextView) findViewById(R.id.tv_payment_instruction)).setText(extras.getString("instruction"));
        ((TextView) findViewById(R.id.tv_payment_methods)).setText(getString(R.string.payment_methods,
                payment == null ? "" : TextUtils.join("、", payment)));
        findViewById(R.id.btn_pay).setOnClickListener(v -> pay());
    }

    /** Billing stand-in: no payment service is reachable here, so every purchase answers unpaid. */
    private void pay() {
        ToastUtil.show(getString(R.string.payment_unpaid));
    }
}
