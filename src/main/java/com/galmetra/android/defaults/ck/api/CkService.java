package com.galmetra.android.defaults.ck.api;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 行为数据采集接口
 */
public interface CkService {

    /**
     * 记录当前用户的一次事件
     * @param eventType 事件类型，如 MODULE_ENTER、WORK_CIRCLE
     */
    @GET("v1/ck/event/pushEvent.html")
    Observable<Void> pushEvent(@Query("eventType") String eventType, @Query("appCode") String appCode,
                               @Query("appName") String appName);
}
