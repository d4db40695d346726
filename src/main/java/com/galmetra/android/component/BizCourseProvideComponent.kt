/*
 * Routes CC component calls to course screens by action name: a course-load check for the ELS
 * detail, the course search screen and the classification screen. Each known action goes to a
 * helper that runs the shared activity-context check, opens or checks the screen, and then sends a
 * success result. Any other action name gets an unsupported-action error.
 */
package com.galmetra.android.component

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.galmetra.android.defaults.els.ui.ElsClassifyActivity
import com.galmetra.android.defaults.els.ui.search.ElsSearchCourseMainActivity
import com.galmetra.android.defaults.els.util.ElsNativeUtil
import com.galmetra.lib.base.utils.CCUtils

class BizCourseProvideComponent : IComponent {

    override fun getName(): String {
        return "biz_course_provider"
    }

    override fun onCall(cc: CC): Boolean {
        val actionName = cc.actionName
        val context = cc.context

        when (actionName) {
            "course_intent_els_detail" -> intent2ElsDetailActivity(cc, context)
            "course_intent_search_provide" -> intent2SearchActivity(cc, context)
            "course_intent_classify_provide" -> intent2ClassifyActivity(cc, context)
            else -> {
                CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            }
        }

        // Returning false tells CC that no later asynchronous result is pending, because each
        // branch above has already finished its work.
        return false
    }
    
    /**
     * ToElsDetail
     */
    private fun intent2ElsDetailActivity(cc: CC, context: Context) {
        // When the shared check returns true, the helper stops here and sends no success result;
        // the other helpers follow the same pattern.
        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        // 课程id
        val courseId = cc.getParamItem("course_param_id") as String

        // Both casts assume the caller passed a String under course_param_id and an Activity
        // context; a value of another type throws here.
        ElsNativeUtil.checkUserCanLoadCourse(courseId, context as Activity)
        
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    /**
     * ToSearch
     */
    private fun intent2SearchActivity(cc: CC, context:Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return
        
        context.startActivity(
            Intent(context, ElsSearchCourseMainActivity::class.java).apply {
                putExtra("navigateType",  "ElsIndexActivity")
            }
        )
        
        CC.sendCCResult(cc.callId, CCResult.success())
    }

    private fun intent2ClassifyActivity(cc: CC, context: Context) {
        if (CCUtils.checkContextInstanceOfActivity(cc)) return

        context.startActivity(Intent(context, ElsClassifyActivity::class.java))

        CC.sendCCResult(cc.callId, CCResult.success())
    }
}
