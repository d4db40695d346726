package com.galmetra.android.defaults.task.api;

import com.galmetra.android.defaults.task.domain.TodayTaskInfo;
import com.galmetra.android.mc.comp.listview.Page;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 学习任务接口
 */
public interface TaskService {

    /** 用户今天未完成的任务，分页 */
    @GET("v1/mobile_idx/mobileindex/listTodayTask.html")
    Observable<Page<TodayTaskInfo>> listTodayTask(@Query("page") Page<TodayTaskInfo> page);
}
