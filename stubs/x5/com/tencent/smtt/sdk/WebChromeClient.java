package com.tencent.smtt.sdk;

/** Stand-in for the X5 browser-chrome callbacks (see WebView): the wrapped system view reports to it. */
public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
