package com.galmetra.android.component

import android.content.Intent
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.lib.base.bean.ShareDataBean
import com.galmetra.lib.base.utils.CCUtils
import com.google.gson.Gson

/** Sharing: the social share services are not part of this app, so a share goes to Android's share sheet. */
class ChildProvideComponent : IComponent {

    override fun getName(): String {
        return "child_provide"
    }

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "child_share_socialize_provide" -> share(cc)
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        return false
    }

    /** The share data come as JSON (ShareDataBean) without a key. */
    private fun share(cc: CC) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        val data = Gson().fromJson(cc.getParamItemWithNoKey<String>(), ShareDataBean::class.java) ?: ShareDataBean()
        val text = listOfNotNull(data.content, data.url).joinToString("\n")
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, data.title)
            .putExtra(Intent.EXTRA_TEXT, text)
        cc.context.startActivity(Intent.createChooser(intent, data.title))
        CC.sendCCResult(cc.callId, CCResult.success())
    }
}
