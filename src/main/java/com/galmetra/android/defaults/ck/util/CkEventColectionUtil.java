/*
 * Sends user events to the collection service without waiting for a result. Each call builds a
 * request, moves it off the main thread, and subscribes with an observer that ignores the result
 * and any error.
 */
package com.galmetra.android.defaults.ck.util;

import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.ck.api.CkService;

import rx.Observer;

/**
 * 行为数据采集：进入模块、进入同事圈等事件发送到服务器，发送失败时丢弃
 */
public class CkEventColectionUtil {

    public void pushModuleEnterData(String appCode, String appName) {
        push("MODULE_ENTER", appCode, appName);
    }

    public void pushWorkCircleData() {
        // The work-circle event uses a fixed app code and no app name.
        push("WORK_CIRCLE", "tongshiquan", null);
    }

    private void push(String eventType, String appCode, String appName) {
        // The request is sent only when subscribed, so the subscribe below is what actually
        // triggers it.
        ServiceManager.getService(CkService.class).pushEvent(eventType, appCode, appName)
                .compose(RxJavaUtil.<Void>applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Void aVoid) {
                    }
                });
    }
}
