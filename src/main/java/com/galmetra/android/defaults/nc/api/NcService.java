package com.galmetra.android.defaults.nc.api;

import java.util.Map;

import retrofit2.http.GET;
import rx.Observable;

/**
 * 消息中心接口：未读数
 */
public interface NcService {

    /** 各类通知的未读数 */
    @GET("v1/nc/notice/getAppNoticeInfo.html")
    Observable<Map<String, Long>> getAppNoticeInfo();

    /** 即时通讯的未读消息数 */
    @GET("v1/nc/notice/getEimUnreadCount.html")
    Observable<Integer> getEimUnreadCount();
}
