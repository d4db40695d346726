package com.galmetra.android.defaults.share.api;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.galmetra.android.defaults.app.business.x5.X5WebView;
import com.galmetra.android.mc.character.StringUtils;

/**
 * What a page calls as "mobile_android" to share: the share goes to Android's share sheet (the
 * social share services themselves are not part of this app).
 */
public class ShareJsInterface {
    private final Activity mActivity;
    private final X5WebView mWebView;

    public ShareJsInterface(Activity activity, X5WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    /** Shares a title, a text and a link; an empty link shares the page being shown. */
    @JavascriptInterface
    public void share(String title, String content, String url) {
        String link = StringUtils.isEmpty(url) ? mWebView.getUrl() : url;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, StringUtils.isEmpty(content) ? link : content + "\n" + link);
        mActivity.startActivity(Intent.createChooser(intent, title));
    }
}
