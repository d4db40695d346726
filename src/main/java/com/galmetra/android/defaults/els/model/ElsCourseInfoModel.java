/*
 * Loads a course's details, checks whether the user may open the course, and enrolls the user in
 * it, passing each outcome to the ElsCourseInfoPresenter supplied at construction. Every request
 * goes through ElsService from ServiceManager and is composed with RxJavaUtil.applySchedulers
 * before subscription. Enrollment chains two requests: the selectCourse call is followed by a
 * fresh getCourseByIdForApp fetch. That fetch's result is stored through ElsCourseLocalDataSource
 * before selectCourseSuccess receives it. Plain detail loading uses the same endpoint but stores
 * nothing locally.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.OpenPhoneCourseStudyRecord;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.repository.ElsCourseLocalDataSource;

import java.util.Calendar;
import java.util.Date;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * 获取课件的数据
 */
public class ElsCourseInfoModel extends BaseMVPModel {

    private ElsCourseInfoPresenter elsCourseInfoPresenter;

    public ElsCourseInfoModel(ElsCourseInfoPresenter elsCourseInfoPresenter) {
        this.elsCourseInfoPresenter = elsCourseInfoPresenter;
    }

    /**
     * 获取课件信息
     *
     * @param courseId 课件ID
     */
    public void getCourseDetailsById(String courseId) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // Fetches through the app endpoint. Errors are converted to AppErrorInfo and reported with
        // getCourseInfoFailed, the same failure callback that selectCourse uses.
        Observable<ElsCourseInfo> observable = elsService.getCourseByIdForApp(courseId);
        observable.compose(RxJavaUtil.applySchedulers()).
                subscribe(new Observer<ElsCourseInfo>() {
                    @Override
                    public void onCompleted() {
                        //donothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsCourseInfoPresenter.getCourseInfoFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseInfo elsCourseInfo) {
                        elsCourseInfoPresenter.getCourseInfoSuccess(elsCourseInfo);
                    }
                });
    }

    /**
     * 获取课件是否有权限查看
     *
     * @param courseId 课件ID
     * @param alreadyChoose 是否已经选择
     */
    public void checkUserCanLoadCourse(String courseId, boolean alreadyChoose) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ElsCourseVerification> observable = elsService
                .checkUserCanLoadCourse(courseId, alreadyChoose);
        observable.compose(RxJavaUtil.applySchedulers()).
                subscribe(new Observer<ElsCourseVerification>() {
                    @Override
                    public void onCompleted() {
                        //donothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
                        elsCourseInfoPresenter.getcheckUserCanLoadCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseVerification elsCourseVerification) {
                        // A null verification is dropped, and neither the success nor the failure
                        // callback runs for it.
                        if (elsCourseVerification != null) {
                            elsCourseInfoPresenter
                                    .getcheckUserCanLoadCourseSuccess(elsCourseVerification);
                        }
                    }
                });
    }

    /**
     * 将网端的数据存储在本地
     *
     * @param courseId 课件ID
     */
    private Observable<ElsCourseInfo> getCourseInfoObservable(final String courseId) {
        // The returned observable does nothing until subscribed. It runs only inside
        // selectCourse's flatMap, which supplies the scheduling.
        final ElsService service = ServiceManager.getService(ElsService.class);
        Observable<ElsCourseInfo> elsCourseInfoObservable = service.getCourseByIdForApp(courseId);
        return elsCourseInfoObservable.flatMap(new Func1<ElsCourseInfo,
                Observable<ElsCourseInfo>>() {

            @Override
            public Observable<ElsCourseInfo> call(ElsCourseInfo elsCourseInfo) {
                // The local save happens inside the stream before emission, so the course is
                // stored before selectCourseSuccess sees it. A null course skips the save but is
                // still emitted.
                if (elsCourseInfo != null) {
                    ElsCourseLocalDataSource.saveElsCourseInfo(elsCourseInfo);
                }
                return Observable.just(elsCourseInfo);
            }
        });
    }

    /**
     * 选课
     *
     * @param courseId 课件ID
     */
    public void selectCourse(final String courseId) {
        // The enrollment window runs from now to three calendar months later. Calendar.add clamps
        // the day to the target month's length, and both ends are sent as epoch milliseconds.
        Date startStudyTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startStudyTime);
        calendar.add(Calendar.MONTH, 3);
        final Date endStudyTime = calendar.getTime();
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<OpenPhoneCourseStudyRecord> observable = elsService
                .selectCourse(courseId, startStudyTime.getTime(), endStudyTime.getTime());
        // The enrollment record is ignored, and once it arrives the course is fetched again so the
        // caller receives current details. If the selectCourse observable completes without
        // emitting, neither the fetch nor the success callback happens.
        observable.flatMap(new Func1<OpenPhoneCourseStudyRecord, Observable<ElsCourseInfo>>() {
            @Override
            public Observable<ElsCourseInfo> call(OpenPhoneCourseStudyRecord record) {
                return getCourseInfoObservable(courseId);
            }
        }).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<ElsCourseInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failure of either the enrollment or the follow-up fetch lands here and is
                // reported as a course-info failure.
                elsCourseInfoPresenter.getCourseInfoFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(ElsCourseInfo elsCourseInfo) {
                elsCourseInfoPresenter.selectCourseSuccess(elsCourseInfo);
            }
        });
    }
}
