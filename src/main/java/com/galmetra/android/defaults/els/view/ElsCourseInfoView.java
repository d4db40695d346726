/*
 * View contract for a course presenter: it receives a loaded course, a permission verification, a
 * course to open with its study record, and a signal to show course application.
 */
package com.galmetra.android.defaults.els.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;

/**
 * 显示课程、课程权限与选课结果的视图
 */
public interface ElsCourseInfoView extends BaseMVPView {

    void showCourseInfo(ElsCourseInfo elsCourseInfo);

    void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification);

    void showOpenPhoneCourseStudyRecord(ElsCourseInfo elsCourseInfo);

    void showApplyCourse();
}
