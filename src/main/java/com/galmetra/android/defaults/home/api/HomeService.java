/*
 * Declares the Retrofit GET endpoints used by the home screen and start-up code. They cover
 * excellent courses, cloud settings, top-three ranks, headline contents, daily sign-in and weekly
 * sign records, watermark state, latest subjects and the mobile app list. Every method returns an
 * RxJava Observable, so calling it only builds the request, and nothing is sent until something
 * subscribes. Each @Query parameter is appended by name to the relative path, which the Retrofit
 * instance resolves against its base URL.
 */
package com.galmetra.android.defaults.home.api;

import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.domain.DailySignInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 功能：首页、初始化接口
 */
public interface HomeService {

    @GET("v1/lcms/courseinfo/listExcellentCourseByNumber.html")
    Observable<List<LatestCourseInfo>> listExcellentCourseByNumber(@Query("number") Integer limitedNumber);

    @GET("v1/tam/tam/loadNewCloudSetting.html")
    Observable<CloudSetting> loadCloudSetting(@Query("version") String version, @Query("mobileType") String mobileType);

    @GET("v1/rfs/ranksnap/getTopThreeRanksByTypeNew.html")
    Observable<List<RankList>> getTopThreeRanksByTypeNew(@Query("timeRange") String timeRange, @Query("terminal") String terminal, @Query("cloudVersion") String cloudVersion);

    @GET("v1/lcms/courseinfo/checkIsZoDZCorp.html")
    Observable<Boolean> checkIsZoDZCorp();

    /**
     * The whole Page object goes in as a single query value, so its form in the URL depends on the
     * string conversion Retrofit applies to it.
     */
    @GET("v1/mobile_idx/mobileindex/getAvailableContents.html")
    Observable<Page<DailyHeadline>> getHomeAvailableContents(@Query("page") Page<DailyHeadline> page, @Query("channelId") String channelId);

    /**
     * Sign-in is recorded through a GET request carrying the user id, and the response is the
     * resulting sign record.
     */
    @GET("v1/mobile_idx/mobileindex/saveSign.html")
    Observable<DailySignInfo> saveSign(@Query("userId") String userId);

    @GET("v1/mobile_idx/mobileindex/getWeekSignInfoByUserId.html")
    Observable<List<DailySignInfo>> getWeekSignInfoByUserId(@Query("userId") String userId);

    @GET("v1/lcms/courseinfo/getEnableWaterMark.html")
    Observable<Boolean> getEnableWaterMark();

    @GET("v1/mobile_idx/mobileindex/listLatestSubjectByOrder.html")
    Observable<List<CourseSubjectInfo>> listLatestSubjectByOrder(@Query("number") Integer number);

    @GET("v1/tam/tam/listMobileApp.html")
    Observable<List<MobileApp>> listMobileApp(@Query("platform") String platform);
}
