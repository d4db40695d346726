package com.galmetra.lib.base.utils

import com.galmetra.android.mc.storage.TbcSharedpreferences

/** The Kotlin side's handle on the app's one preferences file (TbcSharedpreferences). */
object TbcSPUtils {

    fun getSP(): TbcSPUtils = this

    fun put(key: String, value: Any?) {
        TbcSharedpreferences.save(key, value)
    }
}
