/*
 * Rules page for the check-in program. It shows a fixed layout and closes when the back image is
 * tapped.
 */
package com.mivivel.business.checkIn;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.mivivel.base.BaseActivity;
import com.wl.mohuan.ai.test.R;

public class RuleActivity extends BaseActivity implements View.OnClickListener{
    public ImageView back_btn;

    public void initView(){
        back_btn = findViewById(R.id.iv_back);
        back_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back image is the only view with this listener, so no other id reaches this check.
        if(view.getId() == back_btn.getId())
            finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_check_in);
        initView();
    }
}
