/*
 * Handles sign-in and the data loading that follows it. getUserInfo or getSsoUserInfo first
 * obtains a session, then fetches the user from UcService, stores it on MainApplication and in
 * LoginLocalDataSource, tells the IWelcomePresenter, and registers this device for the user.
 * getAppData then starts several independent requests: the startup image with the cloud setting,
 * the mobile app list, the snapshot map, a protocol link and a few calls whose results are
 * ignored. Most of these write their results into MainApplication or shared preferences rather
 * than returning them. Four subscriptions are held in fields so close() can cancel them, and the
 * shared mSubscription keeps only the latest of its five users.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.business.init.InitCenter;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.AESUtil;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.core.engine.util.SsoSessionUtil;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.live.api.VHallLiveService;
import com.galmetra.android.defaults.square.api.SquareService;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.MobileAppRel;
import com.galmetra.android.defaults.uc.presenter.IWelcomePresenter;
import com.galmetra.android.defaults.uc.repository.LoginLocalDataSource;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.defaults.uc.util.PasswordCipher;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class WelcomeModel {
    private String tokenFlag;
    private IWelcomePresenter mIWelcomePresenter;
    /**
     * Shared by getUserInfo, getSsoUserInfo, canShowImall, getVisibleMap and getIsFirstLogin; each
     * assignment replaces the previous one, so close() cancels only the latest of these requests.
     */
    private Subscription mSubscription;
    private Subscription mCloudSettingSubscription;
    private Subscription mMobileAppSubscription;
    private Subscription mSnapShotSubscription;
    /**
     * Holds the latest startup page image URL built by getCloudSetting, or an empty string when
     * the server returned no entry; because it is static, it outlives this model instance.
     */
    public static String AD_IMG_URL = "";

    public WelcomeModel(IWelcomePresenter iWelcomePresenter) {
        this.mIWelcomePresenter = iWelcomePresenter;
    }

    /**
     * Password login: the user request starts only after SessionUtil.getSessionId emits, because
     * flatMap subscribes to it per emitted session value; that value itself is not used.
     */
    public void getUserInfo(final String corpCode, final String loginName, final String passWord) {
        Observable<String> userInfoObservable = SessionUtil.getSessionId(corpCode, loginName, passWord);
        mSubscription = userInfoObservable
                .flatMap(new Func1<String, Observable<UserInfo>>() {
                    @Override
                    public Observable<UserInfo> call(String s) {
                        UcService ucService = ServiceManager.getService(UcService.class);
                        return ucService.getUserInfo();
                    }
                }).compose(RxJavaUtil.<UserInfo>applySchedulers())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil
                                .throwableToAppErrorInfo(e);
                        // A first-login error skips the failure path and hands the original
                        // credentials to needModifyPwd instead of loginFailure.
                        if ("firstLoginModifyPwd".equals(appErrorInfo.getErrorCode())) {
                            mIWelcomePresenter.needModifyPwd(corpCode,loginName,passWord);
                        }else {
                            // The error data is always replaced. It becomes the AESUtil.decode
                            // result only when it is non-empty, a hex string and longer than 4
                            // characters, and otherwise it becomes empty; for example, data of
                            // "0a1b" has 4 characters, fails the length test, and loginFailure
                            // receives empty data.
                            String res = "";
                            String originData = appErrorInfo.getData();
                            if (StringUtils.isNotEmpty(originData) && (StringUtils.isHexString(originData)) && originData.length() > 4) {
                                res = AESUtil.decode(originData);
                            }
                            appErrorInfo.setData(res);
                            mIWelcomePresenter.loginFailure(appErrorInfo);
                        }
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        // The password is stored only in the form PasswordCipher.encrypt returns,
                        // and lastLoginTime is set to the current epoch milliseconds before
                        // anything is saved.
                        String password = PasswordCipher.encrypt(passWord);
                        userInfo.setPassword(password);
                        userInfo.setLastLoginTime(new Date().getTime());
                        // Order matters: the user is set on MainApplication before it is saved and
                        // before the presenter is told, and setMobileInfo runs last, reading the
                        // current user id and corporation code from MainApplication.
                        MainApplication.setUserInfo(userInfo);
                        LoginLocalDataSource.saveUserInfo(userInfo);
                        mIWelcomePresenter.loginSuccess();
                        registerMobileAppRel(setMobileInfo());
                    }
                });

    }

    /**
     * Sign-in by signed request follows the same chain as getUserInfo, but the session comes from
     * SsoSessionUtil with a sign and timestamp. No password is stored, and every error, including
     * a first-login code, goes straight to loginFailure with its data unchanged.
     */
    public void getSsoUserInfo(final String corpCode, final String loginName, final String sign, final Long timestamp) {
        Observable<String> userInfoObservable = SsoSessionUtil.getSessionId(corpCode, loginName, sign, timestamp);
        mSubscription = userInfoObservable
                .flatMap(new Func1<String, Observable<UserInfo>>() {
                    @Override
                    public Observable<UserInfo> call(String s) {
                        UcService ucService = ServiceManager.getService(UcService.class);
                        return ucService.getUserInfo();
                    }
                }).compose(RxJavaUtil.<UserInfo>applySchedulers())
                .subscribe(new Observer<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil
                                .throwableToAppErrorInfo(e);
                        mIWelcomePresenter.loginFailure(appErrorInfo);
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        userInfo.setLastLoginTime(new Date().getTime());
                        MainApplication.setUserInfo(userInfo);
                        LoginLocalDataSource.saveUserInfo(userInfo);
                        mIWelcomePresenter.loginSuccess();
                        registerMobileAppRel(setMobileInfo());
                    }
                });

    }
    /**
     * Sends the device registration and ignores every outcome; its subscription is not kept, so
     * close() cannot cancel it.
     */
    public void registerMobileAppRel(MobileAppRel mobileAppRel){
        UcService ucService = ServiceManager.getService(UcService.class);
        Observable<Boolean> registerObservable = ucService.registerMobileAppRel(mobileAppRel);
        registerObservable
                .compose(RxJavaUtil.<Boolean>applySchedulers())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });
    }
    /**
     * Builds the registration from literal app id and OS flag values plus the device id, and from
     * the device token, current user id and corporation code held on MainApplication; it also
     * assigns tokenFlag as a side effect.
     */
    private MobileAppRel setMobileInfo(){
        tokenFlag = "umeng";
        MobileAppRel mobileAppRel = new MobileAppRel();
        mobileAppRel.setAppId("sampleapp");
        mobileAppRel.setUserId(MainApplication.getCurrentUserId());
        mobileAppRel.setOsFlag("and");
        mobileAppRel.setDeviceId(DeviceInfoUtil.getDeviceId(MainApplication.getInstance()));
        mobileAppRel.setToken(MainApplication.device_token);
        mobileAppRel.setCorpCode(MainApplication.getCorpCode());
        return mobileAppRel;
    }

    /**
     * Entry point after a successful login. The six requests it starts each subscribe on their
     * own, and none waits for another's result; InitCenter.initAfterLogin is the only plain call
     * here.
     */
    public void getAppData() {
        getCloudSetting();
        getMobileAppList();
        getIsFirstLogin(MainApplication.getCurrentUserId());
        InitCenter.initAfterLogin(MainApplication.getInstance());
        registerVhallUser();
        getLinkHttps();
        getSnapshotForbidMap();
    }

    public void getCloudSetting() {
        UcService ucService = ServiceManager.getService(UcService.class);
        // Asks for the enabled entries of type STARTUP_PAGE; the chain then downloads the image,
        // loads the cloud setting and saves it, in that order.
        Observable<List<PopularizeInfo>> cloudSettingObservable = ucService.listEnabledInfoByType("STARTUP_PAGE");
        mCloudSettingSubscription = cloudSettingObservable.map(new Func1<List<PopularizeInfo>, Void>() {
            @Override
            public Void call(List<PopularizeInfo> popularizeInfos) {
                // Only the first entry is used. Its URL is imagePath, a slash and subFileName2, so
                // "base" and "x.jpg" give "base/x.jpg"; that URL, the link URL and the link title
                // are saved to preferences before the download is tried.
                if (popularizeInfos != null && popularizeInfos.size() > 0) {
                    PopularizeInfo info = popularizeInfos.get(0);
                    String url = info.getImagePath() + "/" + info.getSubFileName2();
                    AD_IMG_URL = url;
                    TbcSharedpreferences.save("AD_IMG_URL", url);
                    TbcSharedpreferences.save("AD_CONTENT_URL", info.getLinkUrl());
                    TbcSharedpreferences.save("AD_CONTENT_TITLE", info.getLinkTitle());
                    HttpURLConnection conn = null;
                    // Any download failure, including a non-200 status or a malformed URL, is
                    // caught and printed here, so it never reaches onError and the cloud setting
                    // is still loaded.
                    try {
                        URL imageUrl = new URL(url);
                        /***
                         * 打开连接，默认为get方式
                         */
                        conn = (HttpURLConnection) imageUrl.openConnection();
                        // The connect timeout is 6*1000 = 6000 ms, and the request uses the
                        // default GET method.
                        conn.setConnectTimeout(6*1000);
                        if (conn.getResponseCode() != 200) {
                            throw new RuntimeException("请求url失败");
                        }
                        InputStream inSream = conn.getInputStream();
                        // The image is written to welcome.jpg in the image disk cache directory,
                        // replacing any earlier file; readAsFile closes the stream, and the
                        // finally block still disconnects the connection.
                        readAsFile(inSream, new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()).getPath(), "welcome.jpg"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }else {
                    // An empty or null list clears only the static URL; the preference keys saved
                    // by an earlier run stay as they were.
                    AD_IMG_URL = "";
                }
                // The value is not used; this step only has to emit so that the cloud setting
                // request follows.
                return null;
            }
        }).flatMap(new Func1<Void, Observable<CloudSetting>>() {
            @Override
            public Observable<CloudSetting> call(Void aVoid) {
                UcService ucService = ServiceManager.getService(UcService.class);
                // The cloud setting is requested for the installed version name and the android
                // platform.
                return ucService.loadCloudSetting(AppInfoUtil.getVersionName(MainApplication.getInstance()), "android");
            }
        }).flatMap(new Func1<CloudSetting, Observable<CloudSetting>>() {
            @Override
            public Observable<CloudSetting> call(CloudSetting cloudSetting) {
                // A setting without an id gets the current user id as its settingId before it is
                // saved; saveCloudSetting is called even when cloudSetting is null.
                if (cloudSetting != null && cloudSetting.getSettingId() == null) {
                    cloudSetting.setSettingId(MainApplication.getCurrentUserId());
                }
                WelcomeLocalDataSource.saveCloudSetting(cloudSetting);
                return Observable.just(cloudSetting);
            }
        }).compose(RxJavaUtil.<CloudSetting>applySchedulers())
                .subscribe(new Observer<CloudSetting>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil
                                .throwableToAppErrorInfo(e);
                        // Errors from the startup page request or the cloud setting load end here
                        // and go to loadNecessaryDataFailed.
                        mIWelcomePresenter.loadNecessaryDataFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(CloudSetting cloudSetting) {
                        // A null setting produces neither a success nor a failure callback.
                        if (cloudSetting != null) {
                            mIWelcomePresenter.loadNecessaryDataSuccess();
                        }

                    }
                });
    }

    /**
     * Copies the stream into the file in reads of at most 1024 bytes until read returns -1; 2500
     * bytes arriving in full reads are written as 1024, 1024, then 452. Both streams are closed by
     * try-with-resources, even when a read or write throws, and the exception propagates to the
     * caller.
     */
    public static void readAsFile(InputStream inSream, File file) throws Exception{
        try (InputStream input = inSream; FileOutputStream outStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int len = -1;
            while( (len=inSream.read(buffer)) != -1){
                outStream.write(buffer, 0, len);
            }
        }
    }

    /**
     * Stores the server flag on MainApplication, falling back to false on any error.
     */
    public void canShowImall(){
        UcService ucService = ServiceManager.getService(UcService.class);
        Observable<Boolean> isShowFuLiShe = ucService.isShowFuLiShe();
        mSubscription = isShowFuLiShe
                .compose(RxJavaUtil.<Boolean>applySchedulers())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MainApplication.setIsshowFuLiShe(false);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        MainApplication.setIsshowFuLiShe(aBoolean);
                    }
                });
    }

    /**
     * Reads the mc and imall visibility flags for the current corporation; a missing key yields
     * null, which is passed to the setter as is. On error only setIsshowFuLiShe is set to false,
     * and setIsShowCurrent keeps its earlier value.
     */
    public void getVisibleMap() {
        UcService ucService = ServiceManager.getService(UcService.class);
        Observable<Map<String, Boolean>> visibleMapObservable = ucService.getVisibleMap(MainApplication.getCorpCode());
        mSubscription = visibleMapObservable.compose(RxJavaUtil.<Map<String, Boolean>>applySchedulers())
                .subscribe(new Observer<Map<String, Boolean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MainApplication.setIsshowFuLiShe(false);
                    }

                    @Override
                    public void onNext(Map<String, Boolean> mapBoolean) {
                        if (mapBoolean != null){
                            MainApplication.setIsShowCurrent(mapBoolean.get("mc"));
                            MainApplication.setIsshowFuLiShe(mapBoolean.get("imall"));
                        }
                    }
                });
    }

    /**
     * The list is saved through MobileAppUtil and MobileAppLocalDataSource before it reaches the
     * subscriber, so an empty list is saved as well.
     */
    public void getMobileAppList(){
        SquareService squareService = ServiceManager.getService(SquareService.class);
        Observable<List<MobileApp>> mobileAppObservable = squareService.listMobileApp("ANDROID");
        mMobileAppSubscription = mobileAppObservable.flatMap(new Func1<List<MobileApp>, Observable<List<MobileApp>>>() {
            @Override
            public Observable<List<MobileApp>> call(List<MobileApp> mobileApps) {
                MobileAppUtil.saveMaterialInfo(mobileApps);
                MobileAppLocalDataSource.saveMobileAppList(mobileApps);
                return Observable.just(mobileApps);
            }
        })  .compose(RxJavaUtil.<List<MobileApp>>applySchedulers())
                .subscribe(new Observer<List<MobileApp>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil
                                .throwableToAppErrorInfo(e);
                        mIWelcomePresenter.loadUnnecessaryDataFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(List<MobileApp> mobileApps) {
                        // An empty list is reported as a failure with the code "data is null" even
                        // though the request succeeded; a non-empty list triggers no callback.
                        if (ListUtil.isEmptyList(mobileApps)) {
                            AppErrorInfo appErrorInfo = new AppErrorInfo();
                            appErrorInfo.setErrorCode("data is null");
                            appErrorInfo.setCause("应用列表数据为空");
                            mIWelcomePresenter.loadUnnecessaryDataFailed(appErrorInfo);
                        }
                    }
                });
    }
    /**
     * Sends the user id and prints the returned flag to standard output; errors are ignored.
     */
    public void getIsFirstLogin(String userId){
        UcService ucService = ServiceManager.getService(UcService.class);
        Observable<Boolean> isFirsLoginObservable = ucService.isAppFirstInAndAddCoin(userId);
        mSubscription = isFirsLoginObservable
                .compose(RxJavaUtil.<Boolean>applySchedulers())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        System.out.print(aBoolean);
                    }
                });
    }
    /**
     * Creates a third-party live account for the current user and corporation; every outcome is
     * ignored and the subscription is not kept.
     */
    public void registerVhallUser(){
        VHallLiveService vHallLiveService = ServiceManager.getService(VHallLiveService.class);
        Observable<String> vhallObservable = vHallLiveService.createThirdAccount(
                MainApplication.getCurrentUserId(),
                "VHALL",MainApplication.getCorpCode()
        );

        vhallObservable.compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    /**
     * Because it is static, it needs no model instance. It stores the returned H5 protocol string
     * on MainApplication through setLinkHttps and ignores errors.
     */
    public static void getLinkHttps() {
        UcService ucService = ServiceManager.getService(UcService.class);
        Observable<String> h5ProtocolObservable =
                ucService.getH5Protocol();
        h5ProtocolObservable.compose(RxJavaUtil.<String>applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        MainApplication.setLinkHttps(s);
                    }
                });
    }

    /**
     * Saves each map entry to shared preferences under its own key with its boolean value; a null
     * map saves nothing, and an error goes to loadUnnecessaryDataFailed.
     */
    public void getSnapshotForbidMap() {
        UcService ucService = ServiceManager.getService(UcService.class);
        mSnapShotSubscription = ucService.getSnapshotForbidMap()
                .compose(RxJavaUtil.<Map<String, Boolean>>applySchedulers())
                .subscribe(new Subscriber<Map<String, Boolean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil
                                .throwableToAppErrorInfo(e);
                        mIWelcomePresenter.loadUnnecessaryDataFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(Map<String, Boolean> stringBooleanMap) {
                        if (stringBooleanMap != null) {
                            for (Map.Entry<String, Boolean> entry : stringBooleanMap.entrySet()) {
                                TbcSharedpreferences.save(entry.getKey(),entry.getValue());
                            }
                        }
                    }
                });
    }

    /**
     * Unsubscribes each of the four held subscriptions that is set and still active. Requests
     * whose subscriptions were never stored, such as those from registerMobileAppRel,
     * registerVhallUser and getLinkHttps, are not affected.
     */
    public void close() {
        if (this.mSubscription != null && !this.mSubscription.isUnsubscribed()) {
            this.mSubscription.unsubscribe();
        }
        if (this.mCloudSettingSubscription != null && !this.mCloudSettingSubscription.isUnsubscribed()) {
            this.mCloudSettingSubscription.unsubscribe();
        }
        if (this.mMobileAppSubscription != null && !this.mMobileAppSubscription.isUnsubscribed()) {
            this.mMobileAppSubscription.unsubscribe();
        }
        if (this.mSnapShotSubscription != null && !this.mSnapShotSubscription.isUnsubscribed()) {
            this.mSnapShotSubscription.unsubscribe();
        }
    }

}
