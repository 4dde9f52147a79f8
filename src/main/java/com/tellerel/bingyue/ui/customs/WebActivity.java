/*
 * Shows a page in a WebView under a TitleView. start packs the title and the URL into intent
 * extras, and onCreate reads them back.
 */
package com.tellerel.bingyue.ui.customs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellerel.bingyue.base.KyzhBaseActivity;
import com.tellerel.bingyue.utils.CPResourceUtil;
import com.tellerel.bingyue.weight.TitleView;

/**
 * A web page under a title.
 */
public class WebActivity extends KyzhBaseActivity {
    public static void start(Activity from, String title, String url) {
        Intent intent = new Intent(from, WebActivity.class);
        // These extra keys must match the ones that onCreate reads.
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        from.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_web"));
        ((TitleView) findViewById(CPResourceUtil.getId("titleView"))).setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(CPResourceUtil.getId("webView"));
        // JavaScript is turned on. The plain WebViewClient keeps the links that the page follows
        // inside this view instead of handing them to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
