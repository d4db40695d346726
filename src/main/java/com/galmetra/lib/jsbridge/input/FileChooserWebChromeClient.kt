package com.galmetra.lib.jsbridge.input

import android.net.Uri
import android.webkit.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * Hands a page's file input to [onChoose] (its accepted types and whether it asks for capture);
 * the choice comes back through [onReceiveValue], which answers the page.
 */
class FileChooserWebChromeClient private constructor(
    private val onChoose: (acceptType: Array<String>, capture: Boolean) -> Unit
) : WebChromeClient() {

    companion object {
        fun createBuild(onChoose: (acceptType: Array<String>, capture: Boolean) -> Unit) = FileChooserWebChromeClient(onChoose)
    }

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    override fun onShowFileChooser(
        webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: android.webkit.WebChromeClient.FileChooserParams
    ): Boolean {
        // a page waits for one answer per chooser: an unanswered one gets none chosen
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        onChoose(fileChooserParams.acceptTypes, fileChooserParams.isCaptureEnabled)
        return true
    }

    /** The chosen files, or null for none; answers the page's open chooser. */
    fun onReceiveValue(value: Array<Uri>?) {
        filePathCallback?.onReceiveValue(value)
        filePathCallback = null
    }
}
