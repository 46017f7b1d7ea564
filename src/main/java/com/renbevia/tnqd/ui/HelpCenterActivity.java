/*
 * Shows a help page in a WebView with JavaScript enabled. Links under the help-center host stay in
 * the view, and any other URL is handed to an external app through ACTION_VIEW. onCreate sets the
 * layout, back button and title, then findView configures the WebView. A loading dialog opens when
 * each page starts and closes when it finishes.
 */
package com.renbevia.tnqd.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbevia.tnqd.R;

public class HelpCenterActivity extends TnBaseActivity {

    private WebView mWvHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);

        initBackBtn();
        setTitle("帮助中心");

        findView();
    }


    private void findView() {
        mWvHome = (WebView) findViewById(R.id.wv);
        mWvHome.getSettings().setJavaScriptEnabled(true);//设置使用够执行JS脚本
        mWvHome.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWvHome.loadUrl("https://www.help-center.example/apphelp/help_center_qiangdan.html");//设置需要显示的网页
        mWvHome.setWebViewClient(new WebViewClient() {
            //帮助中心的链接使用WebView, 其他网站调用系统浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("https://www.help-center.example/")) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true tells the WebView this method handled the URL, so the WebView
                // does not also load it.
                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showDialog();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                stopDialog();
            }
        });
        mWvHome.setWebChromeClient(new WebChromeClient());

    }


}
