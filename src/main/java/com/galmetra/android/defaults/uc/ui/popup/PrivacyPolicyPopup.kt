/*
 * Shows a centered privacy policy dialog that touches outside it do not close. The body is built
 * with SpanUtils: a header line and a closing line each hold a clickable privacy policy link, with
 * five statement lines between them. Tapping either link opens the web component through CC. Agree
 * saves a flag in shared preferences and then dismisses; disagree only dismisses.
 */
package com.galmetra.android.defaults.uc.ui.popup

import android.content.Context
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.TextView

import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.galmetra.android.defaults.R
import com.galmetra.lib.base.constant.WebBizConstant
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.TbcSPUtils
import com.galmetra.lib.base.utils.WebUrlUtils

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

class PrivacyPolicyPopup(context: Context) : BasePopupWindow(context) {

    init {
        setPopupGravity(Gravity.CENTER)
        // setContentView must run before init(), which looks up children of contentView.
        setContentView(onCreateContentView())
        init()
        setOutSideDismiss(false)
    }

    private fun init() {
        val contentView = contentView

        // Caps the text height at the screen height minus 360dp. For example, on a 2000px screen
        // at 3x density the cap is 2000 - 1080 = 920px.
        contentView.findViewById<TextView>(R.id.tvPrivacyPolicyTips).maxHeight =
                ScreenUtils.getScreenHeight() - SizeUtils.dp2px(360f)
        // ClickableSpan taps only reach onClick when LinkMovementMethod is set; without it the
        // links still show but do nothing.
        contentView.findViewById<TextView>(R.id.tvPrivacyPolicyTips).movementMethod =
                LinkMovementMethod.getInstance()

        // The chain builds the header prefix with the app name, the link and the suffix, then a
        // blank line, five statements, a blank line and the bottom link line. run passes the same
        // SpanUtils into the helper.
        contentView.findViewById<TextView>(R.id.tvPrivacyPolicyTips).text = 
            appendPrivacyPolicyClickableSpanLine(
                SpanUtils(),
                ResUtils.getString(
                    R.string.privacy_policy_header_prefix_str,
                    ResUtils.getString(R.string.app_name)
                ),
                ResUtils.getString(R.string.privacy_policy),
                ResUtils.getString(R.string.privacy_policy_header_suffix_str)
            )
                .appendLine()
                .appendLine(
                    ResUtils.getString(
                        R.string.privacy_policy_first_statement,
                        ResUtils.getString(R.string.app_name)
                    )
                )
                .appendLine(ResUtils.getString(R.string.privacy_policy_second_statement))
                .appendLine(ResUtils.getString(R.string.privacy_policy_third_statement))
                .appendLine(ResUtils.getString(R.string.privacy_policy_fourth_statement))
                .appendLine(ResUtils.getString(R.string.privacy_policy_fifth_statement))
                .appendLine()
                .run {
                    appendPrivacyPolicyClickableSpanLine(
                        this,
                        ResUtils.getString(R.string.privacy_policy_bottom_prefix_str),
                        ResUtils.getString(R.string.privacy_policy),
                        ResUtils.getString(R.string.privacy_policy_bottom_suffix_str)
                    )
                }
                .create()

        contentView.findViewById<TextView>(R.id.tvPrivacyPolicyDisagree)
            .setOnClickListener {
                dismiss()
            }

        contentView.findViewById<TextView>(R.id.tvPrivacyPolicyAgree)
            .setOnClickListener {
                // Only this button writes the flag; Disagree writes nothing.
                TbcSPUtils.getSP().put("agreed_privacy_policy",true)
                dismiss()
            }
    }

    fun onCreateContentView(): View {
        return createPopupById(R.layout.privacy_policy_popup_layout)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER).toDismiss()
    }

    /**
     * Appends up to three segments in order and skips any that are null. Only the middle segment
     * gets the link color and click span. Returns the same SpanUtils so calls can be chained.
     */
    private fun appendPrivacyPolicyClickableSpanLine(
        spanUtils: SpanUtils,
        prefixStr: String? = null,
        privacyPolicyStr: String? = null,
        suffixStr: String? = null
    ): SpanUtils {
        prefixStr?.also {
            spanUtils.append(it)
        }
        privacyPolicyStr?.also {
            // SpanUtils applies styles to the segment appended just before, so these calls must
            // come after append(it).
            spanUtils.append(it).apply {
                spanUtils.setForegroundColor(ResUtils.getColor(R.color.blue_link))
                spanUtils.setClickSpan(object : ClickableSpan() {
                    // Calls the biz_web component to open a page titled with the privacy policy
                    // string, of type OTHER_LINK, with a URL built from the app name; the call's
                    // result is not checked.
                    override fun onClick(widget: View) {
                        // 跳转到隐私声明页面
                        CC.obtainBuilder("biz_web")
                            .setActionName("web_intent_to_tbc_web_activity")
                            .setContext(context)
                            .addParam(
                                "web_intent_data",
                                Bundle().apply {
                                    putString(
                                        "web_intent_data_title",
                                        ResUtils.getString(R.string.privacy_policy)
                                    )
                                    putInt(
                                        "web_intent_data_type",
                                        WebBizConstant.WebJSBridgeType.OTHER_LINK.value
                                    )
                                    putString(
                                        "web_intent_data_url",
                                        WebUrlUtils.getPrivacyPolicyURL(ResUtils.getString(R.string.app_name))
                                    )
                                }
                            )
                            .build()
                            .call()
                    }

                    // Keeps the link color on the paint and removes the underline that the super
                    // call turns on.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ResUtils.getColor(R.color.blue_link)
                        ds.isUnderlineText = false
                    }
                })
            }
        }
        suffixStr?.also {
            spanUtils.append(it)
        }

        return spanUtils
    }
}
