package com.galmetra.android.defaults.vip.api;

import com.galmetra.android.defaults.vip.domain.VipCourseDetailInfo;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * VIP课程列表相关接口
 */

public interface VipCourseService {

    /**
     * VIP课程列表
     * @param page
     * @param filter
     * @return
     */
    @GET("v1/xmall/xmall/getVipCourseList.html")
    Call<Page<VipCourseInfo>> getVipCourseList(@Query("page") Page<VipCourseInfo> page,
                                               @Query("filter") String filter);

    /**商品详情
     * @param paramMap
     * @return
     */
    @GET("v1/xmall/xmall/getGoodsInfo.html")
    Observable<VipCourseDetailInfo> getGoodsInfo(@Query("paramMap") Map<String, String> paramMap);

    /**自助取消所购课程
     * @param orderItemId
     * @param codeItemId
     * @return
     */
    @GET("v1/lcms/courseinfo/removeGoodsBySelf.html")
    Observable<VipCourseInfo> removeGoodsBySelf(@Query("orderItemId") String orderItemId,
                                                @Query("codeItemId") String codeItemId);
}
