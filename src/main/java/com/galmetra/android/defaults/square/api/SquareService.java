package com.galmetra.android.defaults.square.api;

import com.galmetra.android.defaults.app.mapper.MobileApp;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 应用广场相关接口
 */
public interface SquareService {

    /**
     * 当前用户可用的应用
     * @param platform 平台，如 ANDROID
     */
    @GET("v1/tam/tam/listMobileApp.html")
    Observable<List<MobileApp>> listMobileApp(@Query("platform") String platform);

    /**
     * 单点登录的轻应用：服务器为当前用户签名后的链接
     */
    @GET("v1/tam/tam/singleSignUrl.html")
    Observable<String> singleSignUrl(@Query("appId") String appId);
}
