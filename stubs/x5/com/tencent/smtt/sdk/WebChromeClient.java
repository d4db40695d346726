package com.tencent.smtt.sdk;

import android.net.Uri;
import android.webkit.ValueCallback;

/** Stand-in for the X5 browser-chrome callbacks (see WebView): the wrapped system view reports to it. */
public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** A page's file input; true when the choice will be answered through filePathCallback. */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }
}
