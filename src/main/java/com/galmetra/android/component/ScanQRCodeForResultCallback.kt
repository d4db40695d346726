package com.galmetra.android.component

import android.content.Context
import android.content.Intent
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.galmetra.android.defaults.qrc.ui.QrcodeMainActivity
import com.galmetra.lib.base.utils.PermissionUtils

/** The camera answer for a scan asked through biz_web_provide: opens the scanner, which answers [cc]; a refusal fails it. */
class ScanQRCodeForResultCallback(private val context: Context, private val cc: CC) : PermissionUtils.SimpleCallback {

    override fun onGranted() {
        context.startActivity(Intent(context, QrcodeMainActivity::class.java).putExtra(QrcodeMainActivity.CALL_ID, cc.callId))
    }

    override fun onDenied() {
        CC.sendCCResult(cc.callId, CCResult.error("camera permission denied"))
    }
}
