/*
 * Shows a web page in a WebView under a title bar, taking the title and the address from the
 * launching intent's "title" and "url" string extras, with JavaScript enabled for the page.
 */
package com.mivivel.business.mine;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.mivivel.base.BaseActivity;
import com.wl.mohuan.ai.test.R;

/** A web page: the "url" extra shown under the "title" extra. */
public class FeedbackActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setLeftButton(R.drawable.payment_back);
        setTopBackground(R.color.colorWhite);
        setTopTitleTextColor(R.color.colorBlack);
        setTopTitle(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
