/*
 * Declares the Retrofit endpoints of the live-broadcast backend, each an HTTP GET whose arguments
 * all travel as query parameters. Even entity objects such as Page, VHallUser and
 * VHallActivityInfo are turned into query text by Retrofit's string converter, by default their
 * toString(), and a null argument is left out of the URL. The relative paths resolve against the
 * base URL of the Retrofit instance that creates the service; most sit under v1/live/vhall, while
 * getTipAmount and getUserStatisticsNew use other prefixes. loadActivityInfo returns a Call that
 * its caller runs with execute() or enqueue(), and each Observable method sends its request only
 * on subscription, once per subscriber.
 */
package com.galmetra.android.defaults.live.api;

import com.galmetra.android.defaults.live.domain.OpenVHallUser;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.domain.VHallUser;
import com.galmetra.android.defaults.me.domain.UserStatistics;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 直播接口Service
 */
public interface VHallLiveService {

    /**
     * 加载可以参观的活动信息
     *
     * @param eventType 事件类型 WAIT等待中，RUNNING：正在进行中
     * @param page      分页信息
     * @return 活动信息列表
     */
    @GET("v1/live/vhall/loadActivityInfo.html")
    Call<Page<VHallActivityInfo>> loadActivityInfo(@Query("status") String eventType,
                                                   @Query("page") Page<VHallActivityInfo> page,
                                                   @Query("userId") String userId,
                                                   @Query("corpCode") String corpCode);

    /**
     * 创建或更新会议管理用户
     */
    @GET("v1/live/vhall/updateUser.html")
    Observable<Void> updateUser(@Query("openVHallUser") VHallUser openVHallUser,
                                @Query("corpCode") String corpCode);

    /**
     * 创建云活动
     *
     * @param openVHallActivity 待创建的活动实体信息VHallActivityInfo
     * @return VHallActivityInfo 活动实体信息VHallActivityInfo
     */
    @GET("v1/live/vhall/createActivity.html")
    Observable<VHallActivityInfo> createActivity(@Query("openVHallActivity") VHallActivityInfo openVHallActivity,
                                                 @Query("userId") String userId,
                                                 @Query("corpCode") String corpCode);

    /**
     * 创建本地活动
     */
    @GET("v1/live/vhall/createSingleActivity.html")
    Observable<VHallActivityInfo> createSingleActivity(@Query("openVHallActivity") VHallActivityInfo openVHallActivity,
                                                       @Query("userId") String userId,
                                                       @Query("corpCode") String corpCode);

    /**
     * 本地活动开始
     */
    @GET("v1/live/vhall/startActivity.html")
    Observable<Boolean> startActivity(@Query("roomId") String roomId,
                                      @Query("corpCode") String corpCode,
                                      @Query("userId") String userId);

    /**
     * 通过room_id 查询活动信息
     */
    @GET("v1/live/vhall/getOpenVHallActivity.html")
    Observable<VHallActivityInfo> getOpenVHallActivity(@Query("roomId") String roomId,
                                                       @Query("corpCode") String corpCode);

    /**
     * 通过room_id 获取活动信息
     */
    @GET("v1/live/vhall/gainOpenVHallActivity.html")
    Observable<VHallActivityInfo> gainOpenVHallActivity(@Query("roomId") String roomId,
                                                        @Query("corpCode") String corpCode,
                                                        @Query("userId") String userId);
    /**
     * 创建第三方账户
     */
    @GET("v1/live/vhall/createThirdAccount.html")
    Observable<String> createThirdAccount(@Query("userId") String the_third_account, @Query("platform") String platform,
                                          @Query("corpCode") String corpCode);



    @GET("v1/live/vhall/listUserByRoomId.html")
    Observable<List<OpenVHallUser>> listUserByRoomId(@Query("roomId") String room_id,
                                                     @Query("corpCode") String corpCode);

    /**
     * 获取访问令牌
     */
    @GET("v1/live/vhall/getAccessTokenStr.html")
    Observable<String> getAccessTokenStr(@Query("corpCode") String corpCode,
                                         @Query("appKey") String appKey,
                                         @Query("secretKey") String secretKey);

    /**
     * 判断用户是否可以观看直播
     */
    @GET("v1/live/vhall/judgeViewAuth.html")
    Observable<Boolean> judgeViewAuth(@Query("roomId") String roomId,
                                      @Query("userId") String userId,
                                      @Query("corpCode") String corpCode);

    /**
     * 通过房间ID查询嘉宾名字
     */
    @GET("v1/live/vhall/getGuestNameByRoomId.html")
    Observable<String> getGuestNameByRoomId(@Query("roomId") String roomId,
                                            @Query("corpCode") String corpCode);

    /**
     * 判断用户是否可以创建活动
     */
    @GET("v1/live/vhall/canCreateActivity.html")
    Observable<Boolean> canCreateActivity(@Query("userId") String userId,
                                          @Query("corpCode") String corpCode);

    /**
     * 移除云回放数据
     */
    @GET("v1/live/vhall/removeCloudAppData.html")
    Observable<Void> removeCloudAppData(@Query("roomId") String roomId,
                                        @Query("userId") String userId,
                                        @Query("corpCode") String corpCode);

    /**
     * 记录云回放数据
     */
    @GET("v1/live/vhall/recordCloudAppDataInfo.html")
    Observable<Void> recordCloudAppData(@Query("roomId") String roomId,
                                        @Query("userId") String userId,
                                        @Query("corpCode") String corpCode,
                                        @Query("city") String city);

    /**
     * 打赏接口
     *
     * @param fromUserId 来源用户Id
     * @param toUserId   接收用户Id
     * @param roomId     活动Id
     * @param amount     金额
     * @param corpCode   公司号
     * @return 打赏是否成功状态
     */

    @GET("v1/live/vhall/rewardLive.html")
    Observable<Boolean> rewardLive(@Query("fromUserId") String fromUserId,
                                   @Query("toUserId") String toUserId,
                                   @Query("activityId") String roomId,
                                   @Query("amount") Integer amount,
                                   @Query("corpCode") String corpCode,
                                   @Query("fromUserName") String fromUserName);
    /**
     * 获取打赏数量
     *
     * @param roomId   活动ID
     * @param corpCode 公司号
     * @return 当前直播间的总打赏数量
     */
    @GET("v1/mc/mcaccount/getTipAmount.html")
    Observable<Integer> getTipAmount(@Query("activityId") String roomId,
                                     @Query("corpCode") String corpCode);
    /**
     * 生成录制文件
     */
    @GET("v1/live/vhall/generateRecord.html")
    Observable<String> generateRecord(@Query("activityId") String activityId,
                                      @Query("subject") String subject,
                                      @Query("startCutSecond") String startCutSecond,
                                      @Query("endCutSecond") String endCutSecond);

    /**
     * 查询用户的统计信息
     */
    @GET("v1/uc/user/getUserStatisticsNew.html")
    Observable<UserStatistics> getUserStatisticsNew(@Query("userId") String userId);

    @GET("v1/live/vhall/loadVHallActivityInfo.html")
    VHallActivityInfo loadVHallActivityInfo(@Query("activityInfoId") String activityInfoId,@Query("fields") String fields);
}
