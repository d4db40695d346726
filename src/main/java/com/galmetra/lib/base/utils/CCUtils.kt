/*
 * Guards CC actions that need an Activity: when the caller's context is not one, it sends an error
 * result and returns true, telling the action to stop.
 */
package com.galmetra.lib.base.utils

import android.app.Activity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult

/**
 * CC 组件的共用检查
 */
object CCUtils {

    /**
     * 调用方的 context 不是 Activity 时回复失败并返回 true
     */
    @JvmStatic
    fun checkContextInstanceOfActivity(cc: CC): Boolean {
        if (cc.context is Activity) return false
        CC.sendCCResult(cc.callId, CCResult.error("context is not an Activity"))
        return true
    }
}
