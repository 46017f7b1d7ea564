/*
 * Shows the page whose address the caller passes in the "find_url" intent extra, under the title
 * 发现. Every link the page follows loads inside the same WebView. A progress dialog covers each
 * page load.
 */
package com.renbevia.tnqd.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbevia.tnqd.R;

public class FaXianActivity extends TnBaseActivity {

    private WebView mWvHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        initBackBtn();
        setTitle("发现");
        findView();
    }

    private void findView() {
        mWvHome = (WebView) findViewById(R.id.wv);
        // 设置可以使用javascript
        mWvHome.getSettings().setJavaScriptEnabled(true);
        mWvHome.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // There is no fallback address, so the starting intent must carry "find_url".
        mWvHome.loadUrl(getIntent().getStringExtra("find_url"));
        mWvHome.setWebViewClient(new WebViewClient() {
            // Loading the url here and returning true keeps navigation inside this WebView instead
            // of passing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 访问新的地址
                view.loadUrl(url);

                // 消费事件
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Paired with stopDialog in onPageFinished, so the dialog opens and closes for
                // each page load, including links followed inside the page.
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
