package com.galmetra.android.defaults.els.api;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.app.mapper.ElsScoInfo;
import com.galmetra.android.defaults.els.constants.ElsCategory;
import com.galmetra.android.defaults.els.domain.AddCoinAmount;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapter;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsMobileCourseSyncResult;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.domain.OpenCoursePaperSubmitResult;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.els.domain.OpenProcessInstance;
import com.galmetra.android.defaults.els.domain.QueryCondition;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 课件相关接口serviceApi
 */
public interface ElsService {

    /**
     * 获取用户是否有权限可以查看课件
     *
     * @param courseId 课件id
     */
    @GET("v1/lcms/courseinfo/checkUserCanLoadCourse.html")
    Observable<ElsCourseVerification> checkUserCanLoadCourse(
            @Query("courseId") String courseId,
            @Query("alreadyChoose") Boolean alreadyChoose);

    /**
     * 获取用户是否有权限可以查看课件(带渠道来源)
     *
     * @param courseId 课程ID
     * @param alreadyChoose 已选
     * @param clientInfo 客户端信息
     */
    @GET("v1/lcms/courseinfo/checkUserCanLoadCourseForMobile.html")
    Observable<ElsCourseVerification> checkUserCanLoadCourseForMobile(
            @Query("courseId") String courseId,
            @Query("alreadyChoose") Boolean alreadyChoose,
            @Query("clientInfo") AppClientInfo clientInfo);

    /**
     * ELS课件点赞或取消点赞
     *
     * @param courseId 课件资源id
     */
    @GET("v1/lcms/courseinfo/praiseOrCancelCourse.html")
    Observable<Boolean> praiseOrCancelCourse(@Query("courseId") String courseId);

    /**
     * ELS课件收藏或取消收藏
     *
     * @param courseId 课件资源id
     * @param handleType 操作类型（collection 收藏、 cancel 取消收藏）
     */
    @GET("v1/lcms/courseinfo/collectionOrCancelCourse.html")
    Observable<Boolean> collectionOrCancelCourse(@Query("courseId") String courseId,
                                                 @Query("handleType") String handleType);

    /**
     * 分享课件到圈子
     *
     * @param courseId 课件资源id
     * @param shareContent 分享内容
     * @param clientType 平台
     */
    @GET("v1/lcms/courseinfo/shareCourseToWb.html")
    Observable<Boolean> shareCourseToWb(@Query("courseId") String courseId,
            @Query("shareContent") String shareContent, @Query("clientType") String clientType);

    /**
     * 获取课件章节及条目
     *
     * @param courseId courseId
     */
    @GET("v1/lcms/courseinfo/listCourseStepAndItems.html")
    Observable<ElsCourseChapter> listCourseStepAndItems(@Query("courseId") String courseId);

    /**
     * 获取课程评论
     *
     * @param page page 页
     * @param courseId 资源ID
     */
    @GET("v1/dsc/discuss/loadDiscuss.html")
    Call<Page<ElsCourseCommentReply>> loadDiscuss(@Query("page") Page<ElsCourseCommentReply> page,
            @Query("courseId") String courseId);

    /**
     * 回复评论
     *
     * @param content 回复内容
     * @param commentId 评论的ID
     * @param courseId 资源ID
     */
    @GET("v1/dsc/discuss/replyCourse.html")
    Observable<ElsCourseCommentReply> replyCourse(@Query("content") String content,
            @Query("commentIdPath") String commentId, @Query("courseId") String courseId);

    /**
     * 课程评论
     *
     * @param content 评论内容
     * @param courseId 资源ID
     */
    @GET("v1/dsc/discuss/commentCourse.html")
    Observable<ElsCourseCommentReply> commentCourse(@Query("content") String content,
            @Query("courseId") String courseId);

    /**
     * 热门课件搜索
     *
     * @param processType 要检索的课件类型
     */
    @GET("v1/lcms/courseinfo/loadHotRankCourseList.html")
    Call<List<ElsCourseInfo>> loadHotRankCourseList(@Query("processType") String processType);

    /**
     * 申请课件
     *
     * @param courseId 课件id
     * @param startDate 选课开始时间
     * @param endDate 选课结束时间
     * @param timeLimitStr 学习限制类型
     */
    @GET("v1/lcms/courseinfo/applyCourse.html")
    Observable<Void> applyCourse(@Query("courseId") String courseId,
            @Query("timeLimit") String timeLimitStr, @Query("startDate") long startDate,
            @Query("endDate") long endDate);

    /**
     * 查询审批流程实例
     *
     * @param appCode 应用编码
     * @param processType 审批类型
     * @param appInstanceId 应用实例id
     */
    @GET("v1/af/processinstance/getProcessInstance.html")
    Observable<OpenProcessInstance> getProcessInstance(@Query("appCode") String appCode,
            @Query("processType") String processType,
            @Query("appInstanceId") String appInstanceId);

    /**
     * 移除mobile我选的课件
     *
     * @param courseId 课件id
     */
    @GET("v1/lcms/courseinfo/removeSelectedCourse.html")
    Observable<Boolean> removeSelectedCourse(@Query("courseId") String courseId);

    /**
     * 查询我可以选的课件
     *
     * @param page 页码
     * @param queryCondition 查询条件
     * @param keywords 关键字
     */
    @GET("v1/lcms/courseinfo/listMyCanSelectCourse.html")
    Call<Page<ElsCourseInfo>> listMyCanSelectCourse(@Query("openPage") Page<ElsCourseInfo> page,
            @Query("queryCondition") QueryCondition queryCondition,
            @Query("keywords") String keywords);

    /**
     * 删除评论
     *
     * @param discussId 评论id
     */
    @GET("v1/dsc/discuss/deleteDiscuss.html")
    Observable<Void> deleteDiscuss(@Query("discussId") String discussId);

    /**
     * 同步我选的课件
     *
     * @param clientCourses 上传的课件内容
     */
    @GET("v1/lcms/courseinfo/syncCourseV2.html")
    Observable<ElsMobileCourseSyncResult> syncCourseV2(
            @Query("clientCourses") List<ElsCourseInfo> clientCourses);

    /**
     * 获取我最新需要完成的课件信息
     *
     * @param number 数量
     */
    @GET("v1/mobile_idx/mobileindex/listLatestCourse.html")
    Observable<List<LatestCourseInfo>> listLatestCourse(@Query("number") Integer number);

    /**
     * 获取我最新需要完成的专题信息
     *
     * @param number 数量
     */
    @GET("v1/mobile_idx/mobileindex/listLatestSubject.html")
    Observable<List<CourseSubjectInfo>> listLatestSubject(@Query("number") Integer number);

    /**
     * 获取精品课件
     *
     * @param openPage 页码
     */
    @GET("v1/lcms/courseinfo/listExcellentCourse.html")
    Call<Page<ElsCourseInfo>> listExcellentCourse(@Query("openPage") Page<ElsCourseInfo> openPage);

    /**
     * 获取课件分类
     */
    @GET("v1/lcms/category/getCourseCategory.html")
    Observable<ElsCategory> getCourseCategory();

    /**
     * 获取课件信息
     *
     * @param courseId 课件id
     */
    @GET("v1/lcms/courseinfo/getCourseById.html")
    Observable<ElsCourseInfo> getCourseById(@Query("courseId") String courseId);

    /**
     * 获取课件信息
     *
     * @param courseId 课件id
     */
    @GET("v1/lcms/courseinfo/getCourseByIdForApp.html")
    Observable<ElsCourseInfo> getCourseByIdForApp(@Query("courseId") String courseId);

    /**
     * 获取预测试信息
     *
     * @param courseId 课件id
     */
    @GET("v1/els/phonecoursequestion/loadPretestPaper.html")
    Observable<OpenCoursePaper> loadPretestPaper(@Query("courseId") String courseId);

    /**
     * 提交预测试
     *
     * @param courseId 课件id
     * @param answers 所有的测试题（答案在里面也有标识）
     */
    @GET("v1/els/phonecoursequestion/submitPretest.html")
    Observable<OpenCoursePaperSubmitResult> submitPretest(@Query("courseId") String courseId,
            @QueryMap Map<String, List<OpenCourseAnswerItem>> answers);

    /**
     * 测试/考试试卷内容接口
     *
     * @param courseId 课件id
     * @param viewResultRequest 是否是查看做完的试卷
     */
    @GET("v1/els/phonecoursequestion/loadExamPaperNew.html")
    Observable<OpenCoursePaper> loadExamPaper(@Query("courseId") String courseId,
            @Query("viewResultRequest") String viewResultRequest);

    /**
     * 提交考试
     *
     * @param courseId 课件id
     * @param examUserId 考试的唯一id
     * @param answers 所有的测试题（答案在里面也有标识）
     */
    @GET("v1/els/phonecoursequestion/submitExam.html")
    Observable<OpenCoursePaperSubmitResult> submitExam(@Query("courseId") String courseId,
            @Query("examUserId") String examUserId,
            @QueryMap Map<String, List<OpenCourseAnswerItem>> answers);

    /**
     * 评估测试试卷内容接口
     *
     * @param courseId 课件id
     */
    @GET("v1/els/phonecoursequestion/loadEvaluatePaper.html")
    Observable<OpenCoursePaper> loadEvaluatePaper(@Query("courseId") String courseId);

    /**
     * 提交评估试卷
     *
     * @param courseId 课件id
     * @param answers 所有的测试题（答案在里面也有标识）
     * @param score 星级评分
     */
    @GET("v1/els/phonecoursequestion/submitEvaluate.html")
    Observable<OpenCoursePaperSubmitResult> submitEvaluate(@Query("courseId") String courseId,
            @Query("score") float score,
            @QueryMap Map<String, List<OpenCourseAnswerItem>> answers);

    /**
     * 同步手机课件学习记录For App接口
     *
     * @param records 同步数据
     * @param singleSync 是不是单个同步
     * @param needScoInfo 是否明细
     * @param allSync 是否所有
     */
    @GET("v1/els/phonecoursestudyrecord/syncForApp.html")
    Observable<List<ElsCourseStudyRecord>> syncForApp(
            @QueryMap Map<String, List<ElsCourseStudyRecord>> records,
            @Query("singleSync") Boolean singleSync,
            @Query("needScoInfo") Boolean needScoInfo,
            @Query("allSync") Boolean allSync);

    /**
     * H5课件学习过程记录接口 注意：课程为scorm类型时调用的接口
     *
     * @param courseId 课件id
     * @param scoIdentifier sco的id
     */
    @GET("v1/els/phonecoursestudyrecord/saveScormCoursePercent.html")
    Observable<OpenPhoneCourseStudyRecord> saveScormCoursePercent(
            @Query("courseId") String courseId, @Query("scoId") String scoIdentifier);

    /**
     * 用户选课操作接口
     *
     * @param courseId 课件id
     * @param selectStartDateTime  开始时间
     * @param selectEndDateTime 结束时间
     */
    @GET("v1/lcms/courseinfo/selectCourse.html")
    Observable<OpenPhoneCourseStudyRecord> selectCourse(@Query("courseId") String courseId,
            @Query("startTime") long selectStartDateTime,
            @Query("endTime") long selectEndDateTime);

    /**
     * 用户积分操作接口
     *
     * @param mcCoinLog 数据
     */
    @GET("v1/mc/mcaccount/updateCoinAmount.html")
    Observable<Boolean> updateCoinAmount(@Query("mcCoinLog") AddCoinAmount mcCoinLog);
}
