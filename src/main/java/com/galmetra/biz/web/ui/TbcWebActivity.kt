/*
 * Hosts a web page in an X5-based BridgeWebView under its own toolbar, reading the URL, title and
 * a type code from the "web_intent_data" bundle of the starting intent. initView wires the
 * toolbar, the web clients and the JS bridge handlers, and startLoad then loads the URL after a
 * storage permission request. The type code selects extra behaviour. The study map type draws the
 * page under a transparent toolbar. The online video course type adds a countdown that follows the
 * activity lifecycle, a full-screen toggle and a save-and-result step when the user backs out.
 * Page file inputs are served by the Matisse picker, whose result returns through onActivityResult
 * to the chrome client.
 */
package com.galmetra.biz.web.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.gyf.immersionbar.ImmersionBar
import com.orhanobut.logger.Logger
import com.galmetra.biz.web.R
import com.galmetra.lib.base.base.BaseActivity
import com.galmetra.lib.base.bean.EventFinishCourseAct
import com.galmetra.lib.base.bean.ShareDataBean
import com.galmetra.lib.base.constant.WebBizConstant
import com.galmetra.lib.base.doDestroy
import com.galmetra.lib.base.utils.PermissionUtils
import com.galmetra.lib.base.utils.PreventCheatIntervalUtil
import com.galmetra.lib.base.utils.ResUtils
import com.galmetra.lib.base.utils.WebUrlUtils
import com.galmetra.lib.base.utils.X5WebVideoUtils
import com.galmetra.lib.jsbridge.BridgeHandler
import com.galmetra.lib.jsbridge.BridgeWebView
import com.galmetra.lib.jsbridge.BridgeWebViewClient
import com.galmetra.lib.jsbridge.CallBackFunction
import com.galmetra.lib.jsbridge.input.FileChooserWebChromeClient
import com.galmetra.lib.jsbridge.utils.JSBridgeHandlerUtils
import com.tencent.smtt.sdk.WebView
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.Matisse
import org.greenrobot.eventbus.EventBus

/**
 * 该Activity直接调用JSBridge
 * 内置了权限验证
 * 内置了文件选择器类
 */
class TbcWebActivity : BaseActivity() {

    /**
     * Request code for the Matisse picker started by the file chooser client; onActivityResult
     * forwards only results carrying this code.
     */
    companion object {
        const val REQUEST_CODE_MATISSE_IMAGE_CHOOSE = 10001
        /**
         * Result code set in onBackPressedSupport when an online video course page is left from
         * its first history entry.
         */
        const val ONLINE_ALI_COURSE_RESULT_CODE = 511
    }

    /**
     * All intent values are read lazily from this nested bundle; if it is absent, type, title and
     * URL all stay null.
     */
    private val dataBundle: Bundle? by lazy { intent.getBundleExtra("web_intent_data") }
    /**
     * Bundle.getInt returns 0 when the key is missing, so this is null only when the whole bundle
     * is missing.
     */
    private val webType: Int? by lazy { dataBundle?.getInt("web_intent_data_type") }
    private val webTitle: String? by lazy { dataBundle?.getString("web_intent_data_title") }
    private val webUrl: String? by lazy {
        dataBundle?.getString("web_intent_data_url")?.let {
            // For the annual bill type a fixed extra query flag is appended to the string returned
            // by WebUrlUtils.appendURLParam, and every other type uses that string as is. The
            // value is null when the bundle has no URL, in which case startLoad loads nothing.
            WebUrlUtils.appendURLParam(it) + if (webType == WebBizConstant.WebJSBridgeType.ANNUAL_BILL.value) "&__LUO__UP__COOKIE__=true" else ""
        }
    }
    /**
     * Chrome client that receives page file-input requests as accepted MIME types plus a capture
     * flag and opens Matisse for them; the picked URIs are delivered back through onReceiveValue
     * in onActivityResult.
     */
    private val fileChooserWebChromeClient: FileChooserWebChromeClient by lazy {
        FileChooserWebChromeClient.createBuild { acceptType, capture ->
            val mimeTypes = {
                acceptType.run {
                    // 校验
                    var isImage = false
                    var isVideo = false
                    // Each flag stays set once any entry matches, so one image entry among many is
                    // enough.
                    this.forEach { mimeType ->
                        if (MimeType.isImage(mimeType)) {
                            isImage = true
                        }
                        if (MimeType.isVideo(mimeType)) {
                            isVideo = true
                        }
                    }
                    // For example, ["image/png", "video/mp4"] gives all types and ["video/mp4"]
                    // gives video only, while an image-only, unknown or empty list falls back to
                    // images.
                    return@run when {
                        isImage && isVideo -> MimeType.ofAll()
                        isVideo -> MimeType.ofVideo()
                        else -> MimeType.ofImage()
                    }
                }
            }
            val chooseAction = {
                Matisse.from(this@TbcWebActivity)
                    .choose(mimeTypes())
                    .capture(capture)
                    .forResult(REQUEST_CODE_MATISSE_IMAGE_CHOOSE)
            }
            // The picker opens whether the camera permission is granted or denied, since both
            // callbacks run the same action.
            PermissionUtils.requestCamera({ chooseAction() }, { chooseAction() })
        }
    }

    /**
     * Looked up on every access rather than cached, so it must only be read once the view with
     * this id is in the content view.
     */
    private val bridgeWebView: BridgeWebView
        get() = findViewById(R.id.bridgeWebView)

    override fun layoutId(): Int {
        return R.layout.biz_web_tbc_activity
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            titleBar(findViewById<ConstraintLayout>(R.id.toolbar))
            statusBarDarkFont(true)
            navigationBarDarkIcon(true)
        }.init()
    }

    override fun initData() {
        window.setFormat(PixelFormat.TRANSLUCENT)
    }

    override fun initView() {
        // 文本标题
        findViewById<TextView>(R.id.tvTbcWebTitle).text = webTitle
        // 返回
        findViewById<ImageView>(R.id.ivTbcWebBack).setOnClickListener {
            // Goes through the same history-aware back logic as the system back key instead of
            // finishing directly.
            onBackPressedSupport()
        }
        //关闭
        findViewById<TextView>(R.id.tvTbcWebClose).setOnClickListener {
            // Close finishes at once, skipping web history and the course save step in
            // onBackPressedSupport.
            finish()
        }
        // webView
        bridgeWebView.webChromeClient = fileChooserWebChromeClient
        bridgeWebView.webViewClient = object : BridgeWebViewClient(bridgeWebView) {
            override fun onCustomPageFinished(view: WebView, url: String) {
                // The page title is used only when the intent supplied none.
                if (webTitle == null) {
                    findViewById<TextView>(R.id.tvTbcWebTitle).text = view.title
                }
                // Close is shown only when the page has history, since otherwise back already
                // leaves the activity.
                findViewById<TextView>(R.id.tvTbcWebClose).visibility = if (view.canGoBack()) View.VISIBLE else View.GONE
            }
        }
        // set JSBridge
        setupJSBridgeWithWebType(webType)
        // 学习地图特殊处理
        if (WebBizConstant.WebJSBridgeType.STUDY_MAP.value == webType) {
            findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundResource(0)
            findViewById<ImageView>(R.id.ivTbcWebBack).setImageResource(R.drawable.ic_arrow_left_shadow)
            findViewById<TextView>(R.id.tvTbcWebTitle).visibility = View.GONE
            findViewById<View>(R.id.viewTbcWebLine).visibility = View.GONE
            // 布局
            TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))
            ConstraintSet().run {
                this.clone(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))
                // Clearing TOP before connecting drops the link to the toolbar bottom, leaving the
                // parent-top link as the web view's only top constraint.
                this.clear(bridgeWebView.id, ConstraintSet.TOP)
                this.connect(bridgeWebView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                this.applyTo(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))
            }
        }
    }

    override fun startLoad() {
        // 无论是否授予存储权限都加载页面
        val loadUrlAction = {
            webUrl?.let {
                bridgeWebView.loadUrl(it)
            }
        }
        // Both the granted and denied callbacks load the URL, so the page loads whatever the user
        // answers.
        PermissionUtils.requestStorage({ loadUrlAction() }, { loadUrlAction() })
    }

    // region JSBridge
    private fun setupJSBridgeWithWebType(type: Int?) {
        // 不同JS交互
        when (type) {
            // 在线阿里课程独有功能
            WebBizConstant.WebJSBridgeType.ONLINE_VIDEO_COURSE.value -> {
                // 倒计时
                PreventCheatIntervalUtil.getUtil().startPreventCheatCountdown(
                    mContext,
                    {
                        PreventCheatIntervalUtil.getUtil().pause()
                        true
                    },
                    {
                        PreventCheatIntervalUtil.getUtil().resume()
                    },
                    {
                        EventBus.getDefault().post(EventFinishCourseAct())
                        finish()
                    }
                )
                // 隐藏阿里课程下载和分享
                X5WebVideoUtils.removeDownloadAndShare(window.decorView)
                // 全屏切换
                findViewById<TextView>(R.id.tvTbcWebRight).run {
                    this.visibility = View.VISIBLE
                    this.text = ResUtils.getString(R.string.full_screen)
                    this.setOnClickListener {
                        // Any orientation other than portrait counts as full screen. Tapping then
                        // restores portrait, reapplies the normal immersion setup and shows the
                        // full-screen label. Tapping while in portrait resets the bar, switches to
                        // landscape and shows the exit label.
                        requestedOrientation = if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            initImmersionBar()
                            this.text = ResUtils.getString(R.string.full_screen)
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        } else {
                            ImmersionBar.with(this@TbcWebActivity).run {
                                this.reset()
                                this.init()
                            }
                            this.text = ResUtils.getString(R.string.exit_full_screen)
                            // 全屏
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        }
                    }
                }
            }
            else -> {
            }
        }
        // 跳转模块
        JSBridgeHandlerUtils.jsOpenModuleRegister(bridgeWebView)
        // 右上角按钮事件
        JSBridgeHandlerUtils.setTitleRightBtnRegister(bridgeWebView, object : BridgeHandler<Int, Any> {
            // The page sends 1 to show a share icon; any other value, including null, hides it. No
            // reply is sent back through function in this handler.
            override fun handler(data: Int?, function: CallBackFunction<out Any>) {
                Logger.t("JSBridge").d(GsonUtils.toJson(data))
                if (data != null && data == 1) {
                    findViewById<ImageView>(R.id.ivTbcWebRight).run {
                        this.visibility = View.VISIBLE
                        this.setImageResource(R.drawable.ic_share_black)
                        this.setOnClickListener {
                            // A tap asks the page for its share data through the "getShareData"
                            // handler. The answer is passed as JSON, without a key, to the
                            // "child_share_socialize_provide" action of the "child_provide"
                            // component.
                            bridgeWebView.callHandler("getShareData", null, object : CallBackFunction<ShareDataBean> {
                                override fun onCallBack(data: ShareDataBean?) {
                                    CC.obtainBuilder("child_provide")
                                        .setActionName("child_share_socialize_provide")
                                        .setContext(mContext)
                                        .setParamWithNoKey(GsonUtils.toJson(data))
                                        .build().call()
                                }
                            })
                        }
                    }
                } else {
                    findViewById<ImageView>(R.id.ivTbcWebRight).visibility = View.GONE
                }
            }
        })
        // 状态栏改变
        JSBridgeHandlerUtils.setTitleStatusBarRegister(bridgeWebView, object : BridgeHandler<Int, Any> {
            // A value of 1 switches to the overlay look used by the study map. Any other value
            // restores the white toolbar with its title and divider and pins the web view below
            // the toolbar.
            override fun handler(data: Int?, function: CallBackFunction<out Any>) {
                Logger.t("JSBridge").d(GsonUtils.toJson(data))
                if (data != null && data == 1) {
                    findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundResource(0)
                    findViewById<ImageView>(R.id.ivTbcWebBack).setImageResource(R.drawable.ic_arrow_left_shadow)
                    findViewById<TextView>(R.id.tvTbcWebTitle).visibility = View.GONE
                    findViewById<View>(R.id.viewTbcWebLine).visibility = View.GONE
                    // 布局
                    TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))
                    ConstraintSet().run {
                        this.clone(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))
                        this.clear(bridgeWebView.id, ConstraintSet.TOP)
                        this.connect(bridgeWebView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                        this.applyTo(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))
                    }
                } else {
                    findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundResource(R.color.white)
                    findViewById<ImageView>(R.id.ivTbcWebBack).setImageResource(R.drawable.ic_arrow_left_black)
                    findViewById<TextView>(R.id.tvTbcWebTitle).visibility = View.VISIBLE
                    findViewById<View>(R.id.viewTbcWebLine).visibility = View.VISIBLE
                    // 布局
                    TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))
                    ConstraintSet().run {
                        this.clone(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))
                        this.clear(bridgeWebView.id, ConstraintSet.TOP)
                        // Reattaching the top to the toolbar bottom undoes the parent-top pin set
                        // by the overlay branch or by initView.
                        this.connect(bridgeWebView.id, ConstraintSet.TOP, findViewById<ConstraintLayout>(R.id.toolbar).id, ConstraintSet.BOTTOM)
                        this.applyTo(findViewById<ConstraintLayout>(R.id.clTbcWebLayout))
                    }
                }
                // The page is always answered, with null, after either layout change.
                function.onCallBack(null)
            }
        })
        // 保存图片
        JSBridgeHandlerUtils.saveImageRegister(bridgeWebView)
        // 更新我的信息
        JSBridgeHandlerUtils.updateUserInfoRegister(bridgeWebView)
        // 看图
        JSBridgeHandlerUtils.viewBigPicture(bridgeWebView)
        // 退出当前课程
        JSBridgeHandlerUtils.closeWebPage(bridgeWebView, this@TbcWebActivity)
        // 扫码
        JSBridgeHandlerUtils.scanQRCodeForResultRegister(bridgeWebView)
        // 分享
        JSBridgeHandlerUtils.shareSocialize(bridgeWebView)
        // 跳转学习地图小关卡
        JSBridgeHandlerUtils.openStudyMapStageDetail(bridgeWebView)
    }
    // endregion

    // region 选择器
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_MATISSE_IMAGE_CHOOSE -> {
                // Forwards the picked URIs to the chrome client, or null when no data came back,
                // such as when the picker is dismissed, so the client hears back in both cases.
                fileChooserWebChromeClient.onReceiveValue(
                    if (data != null) {
                        Matisse.obtainResult(data).toTypedArray()
                    } else {
                        null
                    }
                )
            }
            else -> {
            }
        }
    }
    // endregion

    override fun onBackPressedSupport() {
        // Back walks web history first and leaves only from the first entry. For an online video
        // course it then asks the page to save its record through "saveRecordWhileClose" and sets
        // result code 511 before the activity closes.
        if (bridgeWebView.canGoBack()) {
            bridgeWebView.goBack()
        } else {
            if (webType == WebBizConstant.WebJSBridgeType.ONLINE_VIDEO_COURSE.value) {
                bridgeWebView.callHandler("saveRecordWhileClose", null, object : CallBackFunction<Any> {
                    override fun onCallBack(data: Any?) {
                        // 页面关闭，无需处理回调结果
                    }
                })
                setResult(ONLINE_ALI_COURSE_RESULT_CODE)
            }
            super.onBackPressedSupport()
        }
    }

    override fun onResume() {
        super.onResume()
        // The web view is resumed and paused with the activity. For the online video course type
        // the countdown follows the same lifecycle, matching the type for which
        // setupJSBridgeWithWebType started it.
        bridgeWebView.onResume()
        // 营造防作弊效果
        if (webType == WebBizConstant.WebJSBridgeType.ONLINE_VIDEO_COURSE.value) {
            PreventCheatIntervalUtil.getUtil().resume()
        }
    }

    override fun onPause() {
        super.onPause()
        bridgeWebView.onPause()
        // 营造防作弊效果
        if (webType == WebBizConstant.WebJSBridgeType.ONLINE_VIDEO_COURSE.value) {
            PreventCheatIntervalUtil.getUtil().pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is released with doDestroy, and the countdown is destroyed only for the
        // course type that started it.
        bridgeWebView.doDestroy()
        // 营造防作弊效果
        if (webType == WebBizConstant.WebJSBridgeType.ONLINE_VIDEO_COURSE.value) {
            PreventCheatIntervalUtil.getUtil().destroy()
        }
    }
}
