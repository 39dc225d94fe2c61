package com.mivivel.business.login;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.mivivel.base.BaseActivity;
import com.wl.mohuan.ai.test.R;

/** The login screen in its plainest form: a title bar and the SMS login hint. */
public class LoginActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setLeftButton(R.drawable.nav_back);
        setTopTitle(R.string.login_title);
        setTopBackground(R.color.colorBlack);
    }
}
