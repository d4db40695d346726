/*
 * Sends a corporation code, login name and email to UcService.checkLoginName and reports the
 * result to a PassWordPresenter. The emitted string goes to checkLoginNameSuccess, and any error
 * goes to checkLoginNameFailed after ThrowableUtil turns it into an AppErrorInfo. The subscription
 * is kept in the inherited mSubscription, which each call replaces.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.presenter.PassWordPresenter;

import rx.Observable;
import rx.Observer;

public class PassWordModel extends BaseMVPModel {

    private PassWordPresenter mPassWordPresenter;

    public PassWordModel(PassWordPresenter passWordPresenter) {
        this.mPassWordPresenter = passWordPresenter;
    }

    /**
     * Arguments reach the service in the order corpCode, loginName, email, which differs from the
     * email-before-loginName order used by the calls in ModificationModel.
     */
    public void checkLoginName(String corpCode, String loginName, String email){
        UcService ucService = ServiceManager.getService(UcService.class);
        Observable<String> checkLoginNameObservable = ucService
                .checkLoginName(corpCode,loginName,email);
        mSubscription = checkLoginNameObservable
                .compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil
                                .throwableToAppErrorInfo(e);
                        mPassWordPresenter.checkLoginNameFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(String s) {
                        mPassWordPresenter.checkLoginNameSuccess(s);
                    }
                });
    }
}
