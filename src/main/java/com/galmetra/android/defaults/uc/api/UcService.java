/*
 * Declares the user-center HTTP endpoints as Retrofit GET calls, each returning an RxJava
 * Observable that emits the parsed response. Every parameter is a @Query, so object parameters
 * such as MobileAppRel reach the URL as text through Retrofit's string conversion. The password
 * calls share corpCode, loginName and email but take them in different orders: sendValidateCode
 * and modifyPassword put email before loginName, while checkLoginName puts it after. Check the
 * argument order against each signature.
 */
package com.galmetra.android.defaults.uc.api;

import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.uc.domain.MobileAppRel;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 用户中心接口：登录用户、设备登记、公司设置、启动页广告、密码的修改与找回
 */
public interface UcService {

    /** 当前会话的用户 */
    @GET("v1/uc/user/getCurrentUser.html")
    Observable<UserInfo> getUserInfo();

    /**
     * Registers the user and device described by the MobileAppRel, and emits the server's Boolean
     * answer.
     */
    @GET("v1/uc/mobile/registerMobileAppRel.html")
    Observable<Boolean> registerMobileAppRel(@Query("mobileAppRel") MobileAppRel mobileAppRel);

    /** 某类型（如 STARTUP_PAGE 启动页）启用的推广信息 */
    @GET("v1/uc/popularize/listEnabledInfoByType.html")
    Observable<List<PopularizeInfo>> listEnabledInfoByType(@Query("type") String type);

    /**
     * Loads the CloudSetting for the given client version name and OS type.
     */
    @GET("v1/uc/cloud/loadCloudSetting.html")
    Observable<CloudSetting> loadCloudSetting(@Query("versionName") String versionName, @Query("osType") String osType);

    @GET("v1/uc/cloud/isShowFuLiShe.html")
    Observable<Boolean> isShowFuLiShe();

    /**
     * Emits a map from key to visibility flag for the given company code.
     */
    @GET("v1/uc/cloud/getVisibleMap.html")
    Observable<Map<String, Boolean>> getVisibleMap(@Query("corpCode") String corpCode);

    /** 用户首次打开应用时加积分，返回是否首次 */
    @GET("v1/uc/user/isAppFirstInAndAddCoin.html")
    Observable<Boolean> isAppFirstInAndAddCoin(@Query("userId") String userId);

    /** H5 页面的协议 */
    @GET("v1/uc/cloud/getH5Protocol.html")
    Observable<String> getH5Protocol();

    /** 各页面是否禁止截屏，保存到 TbcSharedpreferences */
    @GET("v1/uc/cloud/getSnapshotForbidMap.html")
    Observable<Map<String, Boolean>> getSnapshotForbidMap();

    /** 找回密码：账号与邮箱是否相符 */
    @GET("v1/uc/password/checkLoginName.html")
    Observable<String> checkLoginName(@Query("corpCode") String corpCode, @Query("loginName") String loginName,
                                      @Query("email") String email);

    /** 找回密码：向邮箱发送验证码 */
    @GET("v1/uc/password/sendValidateCode.html")
    Observable<String> sendValidateCode(@Query("corpCode") String corpCode, @Query("email") String email,
                                        @Query("loginName") String loginName);

    /** 找回密码：凭邮箱验证码设置新密码 */
    @GET("v1/uc/password/modifyPassword.html")
    Observable<String> modifyPassword(@Query("corpCode") String corpCode, @Query("email") String email,
                                      @Query("loginName") String loginName, @Query("password") String password,
                                      @Query("validateCode") String validateCode);

    /** 凭原密码修改密码（首次登录） */
    @GET("v1/uc/password/modifyPasswordByLoginName.html")
    Observable<Void> modifyPasswordByLoginName(@Query("corpCode") String corpCode, @Query("loginName") String loginName,
                                               @Query("oldPassword") String oldPassword, @Query("newPassword") String newPassword);
}
