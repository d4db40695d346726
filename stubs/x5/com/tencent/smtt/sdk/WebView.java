/*
 * Wraps a system web view that fills this frame layout and relays calls and callbacks to it, so
 * pages always render with the system engine, whereas the X5 view may use its own core.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the X5 web view, a renderer that no registry serves: it wraps the system's
 * android.webkit.WebView and forwards the calls the app makes.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView webView;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new android.webkit.WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWebViewClient(new WebViewClient());
    }

    /** The wrapped system web view. */
    public android.webkit.WebView getView() {
        return webView;
    }

    public WebSettings getSettings() {
        return new WebSettings(webView.getSettings());
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void destroy() {
        webView.destroy();
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public void setWebViewClient(final WebViewClient client) {
        webViewClient = client;
        // Only three page events reach the client here; the X5 WebViewClient also has hooks such
        // as onReceivedError that this adapter never calls.
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }
        });
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void setWebChromeClient(final WebChromeClient client) {
        webChromeClient = client;
        // Only progress, title and file-chooser events are forwarded; X5 chrome-client hooks such
        // as onJsAlert are never called here.
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                return client.onShowFileChooser(WebView.this, filePathCallback, fileChooserParams);
            }
        });
    }
}
