/*
 * onCreate sets the shared layout, then calls the three hooks in a fixed order. initTitleLayout
 * fills the title bar, showPageTitle picks a view for the page's own title, and initWebView runs
 * last. Because any chrome client is set before initWebView, a page loaded there updates the title
 * from the first page on. Back moves through the page history before leaving the screen.
 */
package com.galmetra.android.defaults.app.business.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * A screen of a title bar and a web page. Subclasses give the title bar, the view that shows the
 * page's own title (or null) and load the page.
 */
public abstract class BaseWebViewActivity extends BaseAppCompatActivity {
    private X5WebView mBaseWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_webview_activity);
        View titleView = initTitleLayout();
        // A null title bar leaves the container empty.
        if (titleView != null) {
            ((ViewGroup) findViewById(R.id.base_webview_title_layout)).addView(titleView);
        }
        mBaseWebView = findViewById(R.id.base_webview);
        final TextView pageTitle = showPageTitle();
        // A chrome client is set only when a view is given; otherwise page titles are not shown
        // anywhere.
        if (pageTitle != null) {
            mBaseWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    pageTitle.setText(title);
                }
            });
        }
        initWebView(mBaseWebView);
    }

    protected abstract View initTitleLayout();

    protected abstract TextView showPageTitle();

    protected abstract void initWebView(@NonNull X5WebView webView);

    @Override
    public void onBackPressed() {
        // E.g. after following one link, the first Back returns to the first page and the second
        // closes the screen.
        if (mBaseWebView.canGoBack()) {
            mBaseWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
