package com.galmetra.android.defaults.me.api;

import com.galmetra.android.defaults.me.constants.MeQueryCondition;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.mc.comp.listview.Page;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * “我的”相关接口
 */
public interface MeService {

    /**
     * 我学习过的课程，分页
     *
     * @param page 页码、每页条数，sortName 为排序（STUDYTIME：最近学习的在前）
     * @param queryCondition courseStatus 为以逗号分隔的课程状态
     */
    @GET("v1/els/mycourse/myStudyCourseList.html")
    Call<Page<MyCourseStudy>> myStudyCourseList(@Query("page") Page<MyCourseStudy> page,
            @Query("queryCondition") MeQueryCondition queryCondition);
}
