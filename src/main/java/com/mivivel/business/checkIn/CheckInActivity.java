/*
 * The daily check-in screen. On creation it loads sign-in data through SignInPresenter, then shows
 * the streak as two digits and a button image that depends on whether today is already signed. The
 * check-in button asks the presenter to sign in, then reloads the data and redraws. The withdraw
 * button shows a toast or opens the withdraw web page, depending on the presenter's flags. Any
 * click within one second of the last accepted click is dropped.
 */
package com.mivivel.business.checkIn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mivivel.base.BaseActivity;
import com.mivivel.business.mine.FeedbackActivity;
import com.wl.mohuan.ai.test.R;

import app.core.callback.RequestCallback;
import app.sign.SignInPresenter;
import app.core.util.ToastUtil;

public class CheckInActivity extends BaseActivity implements View.OnClickListener{


    public ImageView check_in_btn;
    public ImageView withdraw_btn;
    public ImageView back_btn;
    public TextView day_first_tv;
    public TextView day_second_tv;
    public SignInPresenter presenter;

    /**
     * Time of the last accepted click in milliseconds. The starting value of 0 lets the first
     * click through.
     */
    private long lastClick=0;

    public void initView(){
        check_in_btn = findViewById(R.id.check_in_btn);
        check_in_btn.setOnClickListener(this);
        withdraw_btn = findViewById(R.id.withdraw_btn);
        withdraw_btn.setOnClickListener(this);
        back_btn = findViewById(R.id.iv_back);
        back_btn.setOnClickListener(this);
        day_first_tv = findViewById(R.id.day_first_tv);
        day_second_tv = findViewById(R.id.day_second_tv);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // One shared debounce covers all buttons, so back, check-in and withdraw each count toward
        // the same 1000 ms window.
        if(System.currentTimeMillis() - lastClick < 1000){
            return;
        }
        lastClick = System.currentTimeMillis();

        if(id == back_btn.getId()){
            finish();
        }else if(id == check_in_btn.getId()){
            if(!presenter.todayIsSign)
            presenter.requestSignIn(new RequestCallback() {
                @Override
                public void onFinish(int status, String msg) {
                    // The reload runs whatever status comes back, so the labels are redrawn from
                    // fresh data even after a failed sign-in.
                    presenter.requestShowInfo(()->setDay());
                }
            });
            else{
                ToastUtil.show(getString(R.string.check_in_tip));
            }
        }else if(id == withdraw_btn.getId()){
            if(presenter.canCash){
                // A signState of 4 only shows a toast; any other value opens the withdraw page
                // with an empty title.
                if(presenter.signState == 4){
                    ToastUtil.show(getString(R.string.withdraw_success));
                }else{
                    Intent intent = new Intent(this, FeedbackActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", getString(R.string.withdraw_url));
                    bundle.putString("title", "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }else{
                // withdraw_tip is a format string filled in with presenter.daysConfig.
                ToastUtil.show(String.format(getResources().getString(R.string.withdraw_tip), presenter.daysConfig));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        initView();
        presenter = new SignInPresenter();
        // The labels and button image are filled in only when this request calls back.
        presenter.requestShowInfo(this::setDay);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void setDay(){
        // Splits curDays into tens and ones, so 23 shows "2" and "3". A value of 123 would put
        // "12" in the first label.
        day_first_tv.setText("" + presenter.curDays / 10);
        day_second_tv.setText("" + presenter.curDays % 10);

        if(presenter.todayIsSign){
            check_in_btn.setImageResource(R.drawable.have_check_in_btn);
        }else{
            check_in_btn.setImageResource(R.drawable.check_in_btn);
        }
    }

}
