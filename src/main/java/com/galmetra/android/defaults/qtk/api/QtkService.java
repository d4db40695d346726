package com.galmetra.android.defaults.qtk.api;

import retrofit2.http.GET;
import rx.Observable;

/**
 * 时光轻听接口
 */
public interface QtkService {

    /**
     * 当前用户进入时光轻听的链接
     */
    @GET("v1/qtk/qtk/getLink.html")
    Observable<String> getLink();
}
