package com.galmetra.android.defaults.tmc.api;

import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 碎片化微课接口
 */
public interface TmcService {

    /** 微课与用户完成其任务的情况 */
    @GET("v1/tmc/timemicrocourse/getMultitaskCourse.html")
    Observable<TimeMicroCourse> getMultitaskCourse(@Query("courseId") String courseId);
}
