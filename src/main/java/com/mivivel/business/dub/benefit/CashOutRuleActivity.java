/*
 * Shows the cash-out rules page in a WebView under a light status bar and a white top bar with
 * black title text. The address is a string resource followed by UrlUtil.getQueryParams(). The
 * left button runs the base handling and then dismiss().
 */
package com.mivivel.business.dub.benefit;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.mivivel.base.BaseActivity;
import com.wl.mohuan.ai.test.R;

import app.core.util.NetworkUtil;
import app.core.util.ToastUtil;
import app.core.util.UrlUtil;
import com.blankj.utilcode.util.StringUtils;

public class CashOutRuleActivity extends BaseActivity {
    private WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        updateStatusBarWithLightMode();
        setLeftButton(R.drawable.payment_back);
        setTopBackground(R.color.colorWhite);
        setTopTitleTextColor(R.color.colorBlack);
        // When offline, only a toast is shown and onCreate stops, so the activity stays open with
        // no title, webView stays null and nothing is loaded.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showToast(R.string.voice_effects_toast_net_error);
            return;
        }
        setTopTitle(StringUtils.getString(R.string.dub_benefit_item_02));
        webView = findViewById(R.id.wv_content);
        // JavaScript is on, the page is laid out for a wide viewport and zoomed out to fit, and
        // LOAD_NO_CACHE skips the cache so each opening loads from the network.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String url = StringUtils.getString(R.string.cash_out_url) + UrlUtil.getQueryParams();
        webView.loadUrl(url);
    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        dismiss();
    }

}
