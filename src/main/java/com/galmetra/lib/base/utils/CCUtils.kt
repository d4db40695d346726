package com.galmetra.lib.base.utils

import android.app.Activity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult

object CCUtils {

    /** True (and the call failed) when the caller gave no Activity to start screens from. */
    fun checkContextInstanceOfActivity(cc: CC): Boolean {
        if (cc.context is Activity) return false
        CC.sendCCResult(cc.callId, CCResult.error("context is not an Activity"))
        return true
    }
}
