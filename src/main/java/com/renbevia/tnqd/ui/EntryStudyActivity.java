/*
 * Shows a help page by loading a fixed web address into a WebView with JavaScript enabled, under a
 * back button and a title.
 */
package com.renbevia.tnqd.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renbevia.tnqd.R;

/**
 * @description:使用帮助中心界面
 * @fileName:EntryStudyActivity.java
 */
@SuppressLint("SetJavaScriptEnabled")
public class EntryStudyActivity extends TnBaseActivity {

    /**
     * Found in onCreate only after setContentView, since an earlier lookup would return null
     * before the layout is inflated.
     */
    private WebView webJoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entrystudy);
        initBackBtn();
        setTitle("帮助中心");
        webJoin = (WebView) findViewById(R.id.web_join);
        webJoin.loadUrl("https://www.app.example/h5/h5test.html");
        webJoin.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webJoin.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Makes the WebView honour the page's viewport meta tag width instead of its own width.
        webSettings.setUseWideViewPort(true);
    }
}
