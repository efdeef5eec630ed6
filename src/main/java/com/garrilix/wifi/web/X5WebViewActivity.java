/*
 * Web page screen. onCreate reads the intent extras, wires the close and back buttons, and loads
 * the Url into a WebView with JavaScript enabled. The page's own title replaces the header only
 * when no Title extra was given. The back button and system back both step back through the page
 * history before leaving the screen.
 */
package com.garrilix.wifi.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garrilix.base.BaseActivity;
import com.garrilix.wifi.R;

/**
 * A web page screen; the system WebView stands in for X5. Extras: Url, Title (when empty, the
 * page's own title shows), isShowClose (default true: a close button beside the back one).
 */
public class X5WebViewActivity extends BaseActivity {

    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        String title = getIntent().getStringExtra("Title");
        TextView titleView = findViewById(R.id.web_title);
        titleView.setText(title);
        View close = findViewById(R.id.web_close);
        close.setVisibility(getIntent().getBooleanExtra("isShowClose", true) ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> finish());
        findViewById(R.id.web_back).setOnClickListener(v -> onBackPressed());
        web = findViewById(R.id.web_view);
        web.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // title is the extra read once in onCreate, so a given Title is never overwritten
                // by page titles.
                if (TextUtils.isEmpty(title)) {
                    titleView.setText(pageTitle);
                }
            }
        });
        web.loadUrl(getIntent().getStringExtra("Url"));
    }

    @Override
    public void onBackPressed() {
        if (web.canGoBack()) {
            web.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
