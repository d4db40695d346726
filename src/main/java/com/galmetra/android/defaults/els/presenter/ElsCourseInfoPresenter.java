/*
 * Connects a course screen to its model. The constructor attaches the view, and initModel gives
 * the model this presenter so it can report back. Each success or failure callback forwards
 * directly to one view method.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.model.ElsCourseInfoModel;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;

/**
 * 课程信息：ElsCourseInfoModel 的结果交给 ElsCourseInfoView
 */
public class ElsCourseInfoPresenter extends BaseMVPPresenter<ElsCourseInfoView, ElsCourseInfoModel> {

    public ElsCourseInfoPresenter(ElsCourseInfoView view) {
        // Attaching in the constructor means mView is set before any model callback can use it.
        attachView(view);
    }

    @Override
    protected ElsCourseInfoModel initModel() {
        // The model keeps this presenter so it can call the methods below when requests finish.
        return new ElsCourseInfoModel(this);
    }

    public void getCourseInfoSuccess(ElsCourseInfo elsCourseInfo) {
        mView.showCourseInfo(elsCourseInfo);
    }

    public void getCourseInfoFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }

    public void getcheckUserCanLoadCourseSuccess(ElsCourseVerification elsCourseVerification) {
        mView.checkUserCanLoadCourse(elsCourseVerification);
    }

    public void getcheckUserCanLoadCourseFailed(AppErrorInfo appErrorInfo) {
        // Both failure paths share one view method, so the view can tell them apart only by the
        // error info itself.
        mView.showErrorMessage(appErrorInfo);
    }

    public void selectCourseSuccess(ElsCourseInfo elsCourseInfo) {
        // A successful selection passes the course to the view's study-record display.
        mView.showOpenPhoneCourseStudyRecord(elsCourseInfo);
    }
}
