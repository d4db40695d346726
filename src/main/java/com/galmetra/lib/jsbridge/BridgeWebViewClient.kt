package com.galmetra.lib.jsbridge

import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/** Puts the bridge's script into each page once it has loaded, then calls [onCustomPageFinished]. */
open class BridgeWebViewClient(private val webView: BridgeWebView) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        webView.evaluateJavascript(BridgeWebView.BRIDGE_JS, null)
        onCustomPageFinished(view, url)
    }

    open fun onCustomPageFinished(view: WebView, url: String) {
    }
}
