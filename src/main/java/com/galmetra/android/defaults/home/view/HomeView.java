/*
 * Declares the display callbacks of the home screen. Sections are toggled through paired calls
 * such as openSignFunction/closeSignFunction or showTodayTaskLayout/hideTodayTaskLayout, and the
 * data-carrying calls hand over lists or counts that have already been fetched.
 */
package com.galmetra.android.defaults.home.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.task.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

import java.util.List;

/**
 * 首页：HomePresenter 在其上显示或隐藏各个栏目
 */
public interface HomeView extends BaseMVPView {

    void openSignFunction();

    void closeSignFunction();

    /**
     * Enabling and disabling are separate calls rather than one flag, so the implementation keeps
     * whichever state came last.
     */
    void setSignBtnEnable();

    void setSignBtnDisable();

    /**
     * The score arrives as a string and is shown as given.
     */
    void showSignSuccessToast(String score);

    void openARFunction();

    void closeARFunction();

    void showBannerBoard(List<PopularizeInfo> popularizeList);

    void showCommModel(List<MobileApp> commonApps);

    void showDailyHeadlineLayout();

    void hideDailyHeadlineLayout();

    void showHeadlineList(List<DailyHeadline> headlineList);

    void showTodayTaskLayout();

    void hideTodayTaskLayout();

    /**
     * The count of uncompleted tasks arrives separately from the task list passed to
     * showTodayTaskList.
     */
    void showUncompleteTaskCount(int uncompletedCount);

    void showTodayTaskList(List<TodayTaskInfo> studyTasks);

    /**
     * Paired calls for the task section's read-more entry.
     */
    void showTaskReadMore();

    void hideTaskReadMore();

    /**
     * Two navigation targets for a time micro course, each taking the course to open.
     */
    void navigationToTmcActionReviewActivity(TimeMicroCourse timeMicroCourse);

    void navigationToTmcCourseMultitaskAndDetailsActivity(TimeMicroCourse timeMicroCourse);

    void showLatestCoursesLayout();

    void hideLatestCoursesLayout();

    void showLatestCoursesList(List<LatestCourseInfo> elsCourseInfos);

    /**
     * Takes the same LatestCourseInfo type as showLatestCoursesList but feeds a separate section,
     * which hideExcellentLayout hides.
     */
    void showExcellentCourse(List<LatestCourseInfo> latestCourseInfos);

    void hideExcellentLayout();

    void showLatestSubject(List<CourseSubjectInfo> subjectInfos);

    void hideLatestSubjectLayout();

    /**
     * Takes DailyHeadline lists like showHeadlineList, but for a separate news section with its
     * own hide call.
     */
    void showNewsMessage(List<DailyHeadline> dailyHeadlines);

    void hideNewsMessageLayout();

    void showRankListMessage(List<RankList> rankLists);

    /**
     * Error counterpart of showRankListMessage: it receives the failure details instead of the
     * list.
     */
    void showRankListMessageError(AppErrorInfo appErrorInfo);

    /**
     * Despite the get prefix, both count methods return nothing; each receives an unread count to
     * display.
     */
    void getDefaultNoticeCount(int noticeCount);

    void getEimNoticeCount(int unreadCount);

    /**
     * These Boolean parameters are boxed, so they can be null as well as true or false.
     */
    void showCheckIsZoDZCorpSuccess(Boolean isZoDZCorp);

    void showGetWaterMark(Boolean enableWaterMark);

    /**
     * Receives the result of a course load check.
     */
    void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification);
}
