/*
 * Exposes one CC action that asks for camera permission and hands the call to a callback, which
 * sends the scan result later. Every other action name is answered at once with an
 * unsupported-action error.
 */
package com.galmetra.android.component

import android.content.Context

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.lib.base.utils.CCUtils
import com.galmetra.lib.base.utils.PermissionUtils

class BizWebProvideComponent : IComponent {

    override fun getName(): String {
        return "biz_web_provide"
    }

    override fun onCall(cc: CC): Boolean {
        val actionName = cc.actionName
        val context = cc.context
        when (actionName) {
            "provide_action_web_scan_qrcode_for_result" -> {
                scanQRCodeForResult(cc, context)
                // result is sent asynchronously after scanning
                return true
            }
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }

        // Only unsupported actions reach this line, and their error has already been sent.
        return false
    }

    /**
     * 扫码并返回结果
     */
    private fun scanQRCodeForResult(cc: CC, context: Context) {
        if(CCUtils.checkContextInstanceOfActivity(cc)) return

        PermissionUtils.requestCamera(ScanQRCodeForResultCallback(context, cc))
    }
}
