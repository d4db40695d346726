/*
 * Fetches the user's entry link from QtkService and opens it in AppWebViewActivity, titled with
 * the time_listens app name. RxJavaUtil.applySchedulers sets the threads, and a failure becomes a
 * short toast with the error's cause.
 */
package com.galmetra.android.defaults.qtk.util;

import android.app.Activity;
import android.content.Intent;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.qtk.api.QtkService;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import rx.Observer;

/**
 * 时光轻听（time_listens）：向服务器取链接，在网页中打开；失败时提示原因
 */
public class QtkRouter {

    /**
     * Each call makes a new request, so calling twice can open two pages.
     */
    public static void getLinkAndNavigate(final Activity activity) {
        ServiceManager.getService(QtkService.class).getLink()
                .compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message shown is the getCause() text of the AppErrorInfo mapped from
                        // the throwable.
                        ActivityUtils.showShortToast(activity, ThrowableUtil.throwableToAppErrorInfo(e).getCause());
                    }

                    @Override
                    public void onNext(String url) {
                        // Each emitted link starts one web screen.
                        Intent intent = new Intent(activity, AppWebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", MobileAppUtil.getAppName("time_listens"));
                        activity.startActivity(intent);
                    }
                });
    }
}
