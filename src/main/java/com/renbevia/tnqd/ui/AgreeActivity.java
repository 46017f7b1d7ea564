/*
 * Shows the service agreement page in a WebView under a back button and title. Links on the
 * agreement's own site stay inside the WebView, while any other link goes to an outside app
 * through a view intent. A loading dialog from the base activity is shown as each page starts and
 * closed when it finishes.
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

public class AgreeActivity extends TnBaseActivity {

    private WebView mWvHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree);
        initBackBtn();
        setTitle("服务协议");

        findView();
    }

    private void findView() {
        mWvHome = (WebView) findViewById(R.id.wv);
        mWvHome.getSettings().setJavaScriptEnabled(true);
        mWvHome.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWvHome.loadUrl("https://www.vendor.example/apphelp/agreement.html");
        mWvHome.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("https://www.vendor.example/")) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                // Returning true stops the WebView's own navigation, so same-site pages load only
                // through the explicit loadUrl call above.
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
