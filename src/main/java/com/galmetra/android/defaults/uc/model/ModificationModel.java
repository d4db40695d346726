/*
 * Runs the password-change requests of UcService and hands each outcome to a
 * ModificationPresenter. One call asks the server to send a validation code, and two overloads
 * change a password, either with that code or with the old password. Every request goes through
 * RxJavaUtil.applySchedulers and turns any error into an AppErrorInfo through ThrowableUtil. Each
 * request also stores its subscription in the inherited mSubscription, so a later call replaces
 * the reference to an earlier one.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.presenter.ModificationPresenter;

import rx.Observable;
import rx.Observer;

public class ModificationModel extends BaseMVPModel {

    /**
     * Receiver of every success and failure callback; it is set once in the constructor and never
     * replaced.
     */
    private ModificationPresenter mModificationPresenter;

    public ModificationModel(ModificationPresenter modificationPresenter) {
        this.mModificationPresenter = modificationPresenter;
    }

    /**
     * Requests a validation code for the account named by corporation code, email and login name;
     * the string the server emits goes to sendCodeSuccess, and any error goes to sendCodeFailed.
     */
    public void sendValidateCode(String corpCode, String email, String loginName){
        UcService ucService = ServiceManager.getService(UcService.class);
        Observable<String> sendCodeObservable = ucService
                .sendValidateCode(corpCode,email,loginName);
        mSubscription = sendCodeObservable
                .compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil
                                .throwableToAppErrorInfo(e);
                        mModificationPresenter.sendCodeFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(String s) {
                        mModificationPresenter.sendCodeSuccess(s);
                    }
                });
    }

    /**
     * Resets the password by validation code and pairs with sendValidateCode, whose code the
     * caller passes in as validateCode; the emitted string goes to modifyPasswordSuccess and
     * errors go to modifyPasswordFailed.
     */
    public void modifyPassword(String corpCode, String email,
                               String loginName,
                               String password,
                               String validateCode) {
        UcService ucService = ServiceManager.getService(UcService.class);
        Observable<String> modifyPasswordObservable = ucService
                .modifyPassword(corpCode,email,loginName,password,validateCode);
        mSubscription = modifyPasswordObservable.compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil
                                .throwableToAppErrorInfo(e);
                        mModificationPresenter.modifyPasswordFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(String data) {
                        mModificationPresenter.modifyPasswordSuccess(data);
                    }
                });
    }

    /**
     * Changes the password by login name and old password. It shares modifyPasswordSuccess and
     * modifyPasswordFailed with the overload above, so the presenter cannot tell from the callback
     * which path ran.
     */
    public void modifyPassword(String corpCode,String accountName, String oldPassword, String newPassword) {
        UcService ucService = ServiceManager.getService(UcService.class);
        Observable<Void> modifyPasswordObservable = ucService
                .modifyPasswordByLoginName(
                        corpCode,
                        accountName,
                        oldPassword,
                        newPassword
                );
        mSubscription = modifyPasswordObservable
                .compose(RxJavaUtil.<Void>applySchedulers())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(throwable);
                        mModificationPresenter.modifyPasswordFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The service emits Void, so the presenter receives an empty string;
                        // success is reported only when an item is emitted, because onCompleted
                        // does nothing.
                        mModificationPresenter.modifyPasswordSuccess("");
                    }
                });
    }

}
