package com.galmetra.lib.base.utils

import android.view.View

object X5WebVideoUtils {

    /**
     * Hides the download and share buttons that the X5 video player adds to a page's videos. The X5
     * stand-in plays videos in the system web view, whose player has neither, so nothing is left
     * to hide there.
     */
    @Suppress("UNUSED_PARAMETER")
    fun removeDownloadAndShare(decorView: View) {
    }
}
