/*
 * Model base: it holds the latest request subscription, and detachModel unsubscribes it if it is
 * still active.
 */
package com.galmetra.android.defaults.app.business.base;

import rx.Subscription;

/**
 * model基类：保存当前请求，解除绑定时取消
 */
public class BaseMVPModel {

    /**
     * Only one subscription is held; assigning a new one replaces the reference.
     */
    protected Subscription mSubscription;

    protected void detachModel() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
