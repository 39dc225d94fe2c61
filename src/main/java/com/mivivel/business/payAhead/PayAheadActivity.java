package com.mivivel.business.payAhead;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.mivivel.base.BaseActivity;
import com.wl.mohuan.ai.test.R;

/** The screen a user who has not paid sees after the guide in the pay modes. */
public class PayAheadActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ahead);
        setTopTitle(R.string.pay_ahead_title);
    }
}
