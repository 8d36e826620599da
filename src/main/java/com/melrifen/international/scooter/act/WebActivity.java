/*
 * Loads the page named by the intent's "url" extra into a WebView.
 */
package com.melrifen.international.scooter.act;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrifen.international.scooter.R;

/**
 * Shows the page of the "url" extra under the title bar.
 */
public class WebActivity extends BaseActivity {
    private WebView web;

    @Override
    protected void initView() {
        web = findViewById(R.id.web);
    }

    @Override
    protected void initDate() {
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected int setContentView() {
        return R.layout.act_web;
    }
}
