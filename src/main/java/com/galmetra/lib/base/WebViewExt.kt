package com.galmetra.lib.base

import android.view.ViewGroup
import com.tencent.smtt.sdk.WebView

/** Frees a web view whose screen goes: takes it out of its parent, then destroys it. */
fun WebView.doDestroy() {
    (parent as? ViewGroup)?.removeView(this)
    destroy()
}
