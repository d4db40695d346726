/*
 * Registers named handlers on a BridgeWebView, one function per page call. Each handler's type
 * arguments decide how the bridge reads the call's JSON data and the answer, so changing the data
 * type changes what the page must send. Handlers that reply do so through the private answer
 * extension. Those that open screens or share hand the work to CC components by name and reply
 * nothing. The two title handlers are supplied by the caller and only registered here.
 */
package com.galmetra.lib.jsbridge.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.ImageView
import com.billy.cc.core.component.CC
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.galmetra.android.defaults.MainApplication
import com.galmetra.android.defaults.R
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager
import com.galmetra.android.defaults.app.mapper.UserInfo
import com.galmetra.android.defaults.app.utils.ActivityUtils
import com.galmetra.android.defaults.app.utils.RxJavaUtil
import com.galmetra.android.defaults.square.util.MobileAppUtil
import com.galmetra.android.defaults.uc.api.UcService
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource
import com.galmetra.lib.base.bean.ShareDataBean
import com.galmetra.lib.base.constant.WebBizConstant
import com.galmetra.lib.jsbridge.BridgeHandler
import com.galmetra.lib.jsbridge.BridgeWebView
import com.galmetra.lib.jsbridge.CallBackFunction
import rx.Observable
import java.io.File
import java.net.URL

/** The handlers a page calls by name on the bridge of a web screen. */
object JSBridgeHandlerUtils {

    /** jsOpenModule(appCode): opens that module as the app square does. */
    fun jsOpenModuleRegister(webView: BridgeWebView) {
        webView.registerHandler("jsOpenModule", object : BridgeHandler<String, Any> {
            override fun handler(data: String?, function: CallBackFunction<out Any>) {
                // The web view's context is cast to Activity, so this handler needs a view created
                // with an activity context. The app name is looked up from the same appCode.
                MobileAppUtil.openDefaultApp(webView.context as Activity, data, MobileAppUtil.getAppName(data), "android_web")
            }
        })
    }

    /** setTitleRightBtn(type): the screen's right button. */
    fun setTitleRightBtnRegister(webView: BridgeWebView, handler: BridgeHandler<Int, Any>) {
        webView.registerHandler("setTitleRightBtn", handler)
    }

    /** setTitleStatusBar(type): the screen's title bar. */
    fun setTitleStatusBarRegister(webView: BridgeWebView, handler: BridgeHandler<Int, Any>) {
        webView.registerHandler("setTitleStatusBar", handler)
    }

    /** saveImage(url): saves the image at url to the pictures; answers whether it was saved. */
    fun saveImageRegister(webView: BridgeWebView) {
        webView.registerHandler("saveImage", object : BridgeHandler<String, Boolean> {
            override fun handler(data: String?, function: CallBackFunction<out Boolean>) {
                // The application context is taken for the media scan and the toasts, which run
                // once the download has ended.
                val context = webView.context.applicationContext
                // The download runs inside fromCallable, on threads chosen by RxJavaUtil's
                // schedulers. Any exception, such as a malformed URL or a failed write, reaches
                // the error branch and answers false.
                Observable.fromCallable {
                    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
                    // The file takes the URL's last path segment as its name, so a URL ending in
                    // /img/a.jpg is saved as a.jpg. An existing file with that name is
                    // overwritten, and a URL with no path falls back to the current time in
                    // milliseconds plus .png.
                    val file = File(dir, Uri.parse(data).lastPathSegment ?: "${System.currentTimeMillis()}.png")
                    // Both streams are closed by use, even when the copy fails.
                    URL(data).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                    file
                }.compose(RxJavaUtil.applySchedulers<File>()).subscribe({ file ->
                    MediaScannerConnection.scanFile(context, arrayOf(file.path), null, null)
                    ActivityUtils.showShortToast(context, R.string.bridge_image_saved)
                    // The page gets true only after the file is written and the scan has been
                    // requested.
                    function.answer(true)
                }, {
                    ActivityUtils.showShortToast(context, R.string.bridge_image_save_failed)
                    function.answer(false)
                })
            }
        })
    }

    /** updateUserInfo(): fetches the signed-in user again and keeps it; answers whether it did. */
    fun updateUserInfoRegister(webView: BridgeWebView) {
        webView.registerHandler("updateUserInfo", object : BridgeHandler<Any, Boolean> {
            override fun handler(data: Any?, function: CallBackFunction<out Boolean>) {
                // Fetches the signed-in user from the UcService API. On success, the result
                // replaces the app's user both in memory and in local storage.
                ServiceManager.getService(UcService::class.java).userInfo
                    .compose(RxJavaUtil.applySchedulers<UserInfo>()).subscribe({ user ->
                        // the server does not send what sign-in kept for the offline login
                        MainApplication.getUserInfo()?.let {
                            user.password = it.password
                            user.lastLoginTime = it.lastLoginTime
                        }
                        // The same fetched user is kept in memory and then saved locally. A failed
                        // fetch changes neither and answers false.
                        MainApplication.setUserInfo(user)
                        LoginLocalDataSource.saveUserInfo(user)
                        function.answer(true)
                    }, { function.answer(false) })
            }
        })
    }

    /** viewBigPicture(url): shows the image full screen; a tap closes it. */
    fun viewBigPicture(webView: BridgeWebView) {
        webView.registerHandler("viewBigPicture", object : BridgeHandler<String, Any> {
            override fun handler(data: String?, function: CallBackFunction<out Any>) {
                val dialog = Dialog(webView.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
                val imageView = ImageView(webView.context).apply {
                    setBackgroundColor(Color.BLACK)
                    setOnClickListener { dialog.dismiss() }
                }
                dialog.setContentView(imageView)
                // Glide is bound to the web view's context, so when that context is an activity
                // the load follows its lifecycle.
                Glide.with(webView.context).load(data).into(imageView)
                dialog.show()
            }
        })
    }

    /** closeWebPage(): closes the screen. */
    fun closeWebPage(webView: BridgeWebView, activity: Activity) {
        webView.registerHandler("closeWebPage", object : BridgeHandler<Any, Any> {
            override fun handler(data: Any?, function: CallBackFunction<out Any>) {
                // Finishes the activity passed in, which need not be the web view's context.
                activity.finish()
            }
        })
    }

    /** scanQRCodeForResult(): scans a QR code through biz_web_provide; answers its text. */
    fun scanQRCodeForResultRegister(webView: BridgeWebView) {
        webView.registerHandler("scanQRCodeForResult", object : BridgeHandler<Any, String> {
            override fun handler(data: Any?, function: CallBackFunction<out String>) {
                // The call is asynchronous, and the page gets the scanned text only on success. A
                // failed or cancelled scan leaves the page's callback unanswered.
                CC.obtainBuilder("biz_web_provide")
                    .setActionName("provide_action_web_scan_qrcode_for_result")
                    .setContext(webView.context)
                    .build().callAsync { _, result ->
                        if (result.isSuccess) function.answer(result.getDataItemWithNoKey<String>())
                    }
            }
        })
    }

    /** shareSocialize(shareData): shares through child_provide. */
    fun shareSocialize(webView: BridgeWebView) {
        webView.registerHandler("shareSocialize", object : BridgeHandler<ShareDataBean, Any> {
            override fun handler(data: ShareDataBean?, function: CallBackFunction<out Any>) {
                // The page's share data is turned back into JSON and sent as the unnamed
                // parameter. The call's result is not passed back to the page.
                CC.obtainBuilder("child_provide")
                    .setActionName("child_share_socialize_provide")
                    .setContext(webView.context)
                    .setParamWithNoKey(GsonUtils.toJson(data))
                    .build().call()
            }
        })
    }

    /** openStudyMapStageDetail(url): opens the stage page as a study-map page. */
    fun openStudyMapStageDetail(webView: BridgeWebView) {
        webView.registerHandler("openStudyMapStageDetail", object : BridgeHandler<String, Any> {
            override fun handler(data: String?, function: CallBackFunction<out Any>) {
                // The opened screen gets the STUDY_MAP type, which selects its study-map bridge
                // handling, and the page's URL is passed unchanged.
                CC.obtainBuilder("biz_web")
                    .setActionName("web_intent_to_tbc_web_activity")
                    .setContext(webView.context)
                    .addParam("web_intent_data", Bundle().apply {
                        putInt("web_intent_data_type", WebBizConstant.WebJSBridgeType.STUDY_MAP.value)
                        putString("web_intent_data_url", data)
                    })
                    .build().call()
            }
        })
    }

    /**
     * The callback parameters are out-projected, so onCallBack cannot take a value until this
     * unchecked cast restores R. Because generics are erased, the cast does not fail at run time,
     * and the bridge turns the value into JSON.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <R> CallBackFunction<out R>.answer(data: R?) {
        (this as CallBackFunction<R>).onCallBack(data)
    }
}
