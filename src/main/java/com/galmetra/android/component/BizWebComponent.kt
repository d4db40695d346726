/*
 * Registers under the name "biz_web" and answers one action. That action starts TbcWebActivity,
 * passing the caller's "web_intent_data" Bundle on as the extra of the same name, and reports
 * success. Any other action name is answered with an unsupported-action error.
 */
package com.galmetra.android.component

import android.content.Intent
import android.os.Bundle
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.biz.web.ui.TbcWebActivity
import com.galmetra.lib.base.utils.CCUtils

/** Web pages: opens TbcWebActivity with the page's bundle (type, title, url). */
class BizWebComponent : IComponent {

    override fun getName(): String {
        return "biz_web"
    }

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "web_intent_to_tbc_web_activity" -> {
                // When this check returns true, onCall returns without starting the screen and
                // without sending a result from here.
                if (CCUtils.checkContextInstanceOfActivity(cc)) return false
                cc.context.startActivity(Intent(cc.context, TbcWebActivity::class.java)
                    .putExtra("web_intent_data", cc.getParamItem<Bundle>("web_intent_data")))
                CC.sendCCResult(cc.callId, CCResult.success())
            }
            else -> CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
        }
        // Each branch sends its result itself before this return.
        return false
    }
}
