package com.mivivel.base;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.wl.mohuan.ai.test.R;

/**
 * Base of the app's screens: puts the screen's layout under a top bar (left button, title, right
 * button). The bar stays hidden until a screen sets one of its parts.
 */
public class BaseActivity extends AppCompatActivity {
    private View topBar;
    private ImageView leftButton;
    private TextView titleView;
    private TextView rightButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        topBar = findViewById(R.id.base_top_bar);
        leftButton = findViewById(R.id.base_left_btn);
        titleView = findViewById(R.id.base_title);
        rightButton = findViewById(R.id.base_right_btn);
        leftButton.setOnClickListener(this::onLeftClick);
        rightButton.setOnClickListener(this::onRightClick);
        ViewGroup content = findViewById(R.id.base_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
    }

    public void initView() {
    }

    public void setLeftButton(int drawableRes) {
        leftButton.setImageResource(drawableRes);
        leftButton.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
    }

    public void setRightButton(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
        topBar.setVisibility(View.VISIBLE);
    }

    public void setTopTitle(int stringRes) {
        setTopTitle(getString(stringRes));
    }

    public void setTopTitle(String title) {
        titleView.setText(title);
        topBar.setVisibility(View.VISIBLE);
    }

    public void setTopBackground(int colorRes) {
        topBar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        topBar.setVisibility(View.VISIBLE);
    }

    public void setTopTitleTextColor(int colorRes) {
        titleView.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    /** Dark status bar icons, for light top bars. */
    public void updateStatusBarWithLightMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void onLeftClick(View view) {
        finish();
    }

    public void onRightClick(View view) {
    }

    /** Closes this screen. */
    public void dismiss() {
        finish();
    }
}
