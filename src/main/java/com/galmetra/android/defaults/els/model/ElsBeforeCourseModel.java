/*
 * Fetches and submits the papers of a course's pretest and of its later exam, and reports every
 * outcome to the ElsBeforeCoursePresenter given at construction. Each public method gets
 * ElsService from ServiceManager and starts one request. It composes the request with
 * RxJavaUtil.applySchedulers and subscribes an anonymous Observer whose callbacks forward to the
 * presenter. Both loaders end in the same loadDataSuccess callback. Both submitters end in
 * submitAfterPagerSuccess or submitFailed, so the callback alone does not tell the presenter which
 * request produced a result. The calls are independent, and nothing is kept between them.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCoursePaper;
import com.galmetra.android.defaults.els.domain.OpenCoursePaperSubmitResult;
import com.galmetra.android.defaults.els.presenter.ElsBeforeCoursePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;

/**
 * 课前测试管理模型层
 */
public class ElsBeforeCourseModel extends BaseMVPModel {

    /**
     * Receiver of every success and failure callback this model issues.
     */
    private ElsBeforeCoursePresenter elsBeforeCoursePresenter;

    public ElsBeforeCourseModel(ElsBeforeCoursePresenter elsBeforeCoursePresenter) {
        this.elsBeforeCoursePresenter = elsBeforeCoursePresenter;
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }

    /**
     * 获取预测试试卷内容接口
     */
    public void loadData(String courseId) {
        // Requests the pretest paper for courseId, and a delivered paper goes to loadDataSuccess.
        // An error is converted by ThrowableUtil, and no presenter method is called for it.
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<OpenCoursePaper> observable = elsService.loadPretestPaper(courseId);
        observable.compose(RxJavaUtil.applySchedulers()).
                subscribe(new Observer<OpenCoursePaper>() {
                    @Override
                    public void onCompleted() {
                        //donothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableUtil.throwableToAppErrorInfo(e);
                    }

                    @Override
                    public void onNext(OpenCoursePaper openCoursePaper) {
                        elsBeforeCoursePresenter.loadDataSuccess(openCoursePaper);
                    }
                });
    }

    /**
     * 获取测试/考试试卷内容（判断是否有做过）接口
     */
    public void loadDataAfter(String courseId) {
        // Passes the literal examine_paper as viewResultRequest. The returned paper reaches the
        // same loadDataSuccess that the pretest loader uses.
        Observable<OpenCoursePaper> observable = ServiceManager
                .getService(ElsService.class).loadExamPaper(courseId, "examine_paper");
        observable.compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<OpenCoursePaper>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ThrowableUtil.throwableToAppErrorInfo(e);
            }

            @Override
            public void onNext(OpenCoursePaper openCoursePaper) {
                elsBeforeCoursePresenter.loadDataSuccess(openCoursePaper);
            }
        });
    }

    /**
     * 提交后测试
     */
    public void submitExam(String courseId, String examUserId, List<OpenCourseAnswerItem> answers) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // The service declares answers as a @QueryMap, so Retrofit turns each map key into a query
        // parameter name. Wrapping the list under the key answers is what sends it as the answers
        // parameter, and a different key would rename the parameter the server reads.
        Map<String, List<OpenCourseAnswerItem>> map = new HashMap<>();
        map.put("answers", answers);
        Observable<OpenCoursePaperSubmitResult> observable = elsService
                .submitExam(courseId, examUserId, map);
        observable.compose(RxJavaUtil.applySchedulers()).subscribe(
                new Observer<OpenCoursePaperSubmitResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil
                                .throwableToAppErrorInfo(e);
                        // Only the cause text of the converted AppErrorInfo reaches the presenter,
                        // through the same callback the pretest submission uses.
                        elsBeforeCoursePresenter.submitFailed(appErrorInfo.getCause());
                    }

                    @Override
                    public void onNext(OpenCoursePaperSubmitResult submitResult) {
                        elsBeforeCoursePresenter.submitAfterPagerSuccess(submitResult);
                    }
                });
    }

    /**
     * 预测试提交
     */
    public void submitPretest(String courseId, List<OpenCourseAnswerItem> answers) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // Wrapped the same way as in submitExam, so the list travels as the answers query
        // parameter.
        Map<String, List<OpenCourseAnswerItem>> map = new HashMap<>();
        map.put("answers", answers);
        Observable<OpenCoursePaperSubmitResult> observable = elsService
                .submitPretest(courseId, map);
        observable.compose(RxJavaUtil.applySchedulers()).subscribe(
                new Observer<OpenCoursePaperSubmitResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil
                                .throwableToAppErrorInfo(e);
                        elsBeforeCoursePresenter.submitFailed(appErrorInfo.getCause());
                    }

                    @Override
                    public void onNext(
                            OpenCoursePaperSubmitResult openCoursePaperSubmitResult) {
                        // Pretest and post-test results share this callback, so the presenter must
                        // know which submission it started.
                        elsBeforeCoursePresenter.submitAfterPagerSuccess(openCoursePaperSubmitResult);
                    }
                });
    }

}
