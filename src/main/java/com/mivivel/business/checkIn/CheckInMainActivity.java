/*
 * Entry screen for the check-in program. On creation it asks SignInPresenter for recharge data,
 * then routes the join button by account state. Without the SMS account flag it opens login. With
 * a VIP expiry more than 50 years ahead it opens CheckInActivity. In every other case it opens
 * payment with the presenter's recharge item and payment methods. The rules and contact buttons
 * open RuleActivity and a consult web page.
 */
package com.mivivel.business.checkIn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivivel.base.BaseActivity;
import com.mivivel.business.login.LoginActivity;
import com.mivivel.business.mine.FeedbackActivity;
import com.mivivel.business.mine.purchasevip.PurchaseVipItem;
import com.mivivel.business.payment.PaymentActivity;
import com.wl.mohuan.ai.test.R;

import app.account.AccountPrefs;
import app.sign.SignInPresenter;
import app.core.util.ToastUtil;

import java.util.ArrayList;

public class CheckInMainActivity extends BaseActivity implements View.OnClickListener{

    public ImageView join_btn;
    public TextView rule_btn;
    public TextView contact_btn;
    public ImageView back_btn;

    public SignInPresenter presenter;

    /**
     * Callback for the recharge request. It does nothing, so the presenter's fields are read only
     * when join is pressed.
     */
    public void updateInfo(){
    }

    public void getInfo(){
        presenter.requestRecharge(this::updateInfo);
    }

    public void initView(){
        join_btn = findViewById(R.id.join_btn);
        rule_btn = findViewById(R.id.rule_btn);
        contact_btn = findViewById(R.id.contact_btn);
        back_btn = findViewById(R.id.iv_back);

        join_btn.setOnClickListener(this);
        rule_btn.setOnClickListener(this);
        contact_btn.setOnClickListener(this);
        back_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.join_btn:
                //判断是否登录
                if(!AccountPrefs.isAccountSmsEnabled()){
                    Intent intent0 = new Intent(this, LoginActivity.class);
                    startActivity(intent0);
                }else if((AccountPrefs.getVipExpireMillis()/1000)
                        - (System.currentTimeMillis()/1000)  > 50 * 365 * 24 * 3600){//判断是否是VIP,VIP去签到，不是VIP去充值

                        // Reached only when the expiry is more than 50*365*24*3600 = 1,576,800,000
                        // seconds ahead. Both times are cut to whole seconds before they are
                        // subtracted.
                        Intent intent = new Intent(this, CheckInActivity.class);
                        startActivity(intent);

                }else{
                    // gotoPay handles a null rechargeItem by showing a toast instead of opening
                    // payment.
                    gotoPay(this, presenter.rechargeItem, presenter.paymentMethods);
                }
                break;
            case R.id.rule_btn:
                Intent intent = new Intent(this, RuleActivity.class);
                startActivity(intent);

                break;
            case R.id.contact_btn:
                // Uses the same url and title extra keys that CheckInActivity uses for its
                // withdraw page.
                Intent intent1 = new Intent(this, FeedbackActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", getString(R.string.consult_url));
                bundle.putString("title", getString(R.string.contact_us));
                intent1.putExtras(bundle);
                startActivity(intent1);

                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * A null item shows a toast and opens nothing. The voice effects screen opens its VIP purchase
     * the same way.
     */
    public static void gotoPay(Activity activity, PurchaseVipItem item, ArrayList<String> paymentMethods) {
        if (item == null) {
            ToastUtil.showResource(R.string.activity_not_start);
            return;
        }
        // Copies each item field into extras under fixed keys. days, id and productionType go in
        // as ints, the other fields as strings, and the payment method list is added as well.
        Intent intent = new Intent(activity, PaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", item.getName());
        bundle.putString("price", item.getPrice());
        bundle.putString("renewcost", item.getRenewCost());
        bundle.putString("instruction", item.getInstruction());
        bundle.putInt("days", item.getDays());
        bundle.putString("unit", item.getUnit());
        bundle.putString("symbol", item.getUnitSymbol());
        bundle.putInt("id", item.getId());
        bundle.putInt("productionType", item.getProductionType());
        bundle.putStringArrayList("payment", paymentMethods);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_0_vip);
        initView();
        presenter = new SignInPresenter();
        // Loads the recharge item and payment methods that the join button's payment branch reads
        // from the presenter.
        getInfo();
    }

}
