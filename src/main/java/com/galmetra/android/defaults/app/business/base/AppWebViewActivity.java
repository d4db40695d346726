/*
 * Fills the hooks of BaseWebViewActivity. initTitleLayout, called from the base onCreate before
 * the web view is set up, reads the extras and builds a title bar whose back button finishes the
 * screen. showPageTitle hands back the title view only when no title extra was given. initWebView
 * exposes ShareJsInterface to page scripts as mobile_android and loads the url. The order matters:
 * mUrl, read in initTitleLayout, is used later in initWebView.
 */
package com.galmetra.android.defaults.app.business.base;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.defaults.share.api.ShareJsInterface;
import com.galmetra.android.mc.character.StringUtils;

/**
 * The plain web screen: shows the page of the "url" extra under the "title" extra, or under the
 * page's own title when no title is given.
 */
public class AppWebViewActivity extends BaseWebViewActivity {
    protected String mTitle;
    protected String mUrl;
    protected String mAppCode;
    private TextView mTitleView;

    @Override
    protected View initTitleLayout() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mUrl = intent.getStringExtra("url");
        mAppCode = intent.getStringExtra("appCode");
        View titleView = LayoutInflater.from(this).inflate(R.layout.app_webview_title, null);
        initFinishBtn(titleView.findViewById(R.id.return_btn));
        mTitleView = (TextView) titleView.findViewById(R.id.app_webview_title_tv);
        mTitleView.setText(mTitle);
        return titleView;
    }

    @Override
    protected TextView showPageTitle() {
        // An empty or missing title returns the view so the page's own title fills it; a given
        // title such as "News" returns null and stays.
        return StringUtils.isEmpty(mTitle) ? mTitleView : null;
    }

    @Override
    protected void initWebView(@NonNull X5WebView webView) {
        webView.addJavascriptInterface(new ShareJsInterface(this, webView), "mobile_android");
        webView.loadUrl(mUrl);
    }
}
