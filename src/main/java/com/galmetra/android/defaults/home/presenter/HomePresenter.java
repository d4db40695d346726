/*
 * Connects the home screen view to its model: each request method forwards to the model, and the
 * model reports back through the matching Success, Failed or Error method, which decides what the
 * view shows or hides. The view is attached in the constructor, and initModel builds a model that
 * holds this presenter so it can make those callbacks. Requests that show a progress indicator
 * (signing, the multitask course lookup and the course load check) rely on the model calling a
 * callback that hides it again. Most list callbacks show a section only for a non-empty list and
 * hide it otherwise.
 */
package com.galmetra.android.defaults.home.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.domain.DailySignInfo;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.domain.RankList;
import com.galmetra.android.defaults.home.model.HomeModel;
import com.galmetra.android.defaults.home.util.HomeUtil;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.home.view.HomeView;
import com.galmetra.android.defaults.task.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;
import com.galmetra.android.defaults.tmc.util.TmcUtil;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;
import java.util.Map;

public class HomePresenter extends BaseMVPPresenter<HomeView, HomeModel> {
    
    /**
     * Attaching here means mView is set before any model callback can reach this presenter.
     */
    public HomePresenter(HomeView homeView) {
        attachView(homeView);
    }

    @Override
    protected HomeModel initModel() {
        // The model receives this presenter so it can report results through the Success and
        // Failed methods below.
        return new HomeModel(this);
    }

    public void getDailySignInfo() {
        mModel.getDailySignInfo();
    }
    
    public void getDailySignInfoSuccess(List<DailySignInfo> dailySignInfos) {
        // A null or empty sign list means nothing is signed this week, so the else branch enables
        // the button.
        if(ListUtil.isNotEmptyList(dailySignInfos)) {
            List<Integer> signedDays = HomeUtil.getSignDaysNumByWeekInfo(dailySignInfos);
            //获取当前周的日期
            int todayOfWeekNum = HomeUtil.getCurrentDayOfWeek();
            if(mView != null) {
                // 如果已经包含，则设置为签了
                if(signedDays.contains(todayOfWeekNum)) {
                    mView.setSignBtnDisable();
                }else {
                    mView.setSignBtnEnable();
                }
            }
        } else {
            mView.setSignBtnEnable();
        }
    }
    
    public void getDailySignInfoFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }
    
    public void goToSign() {
        // Progress is shown before the request; signSuccess and signFailed both hide it.
        mView.showProgress();
        mModel.goToSign();
    }

    public void signSuccess(String score) {
        mView.hideProgress();
        mView.showSignSuccessToast(score);
        // Disabling right after a successful sign matches what getDailySignInfoSuccess would
        // decide for a day that is already signed.
        mView.setSignBtnDisable();
    }
    
    public void signFailed(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }
    
    /**
     * 获取资讯列表
     */
    public void getDailyHeadlineList() {
        mModel.getDailyHeadlineList();
    }
    
    public void getDailyHeadlineListSuccess(List<DailyHeadline> headlineList) {
        if(ListUtil.isNotEmptyList(headlineList)) {
            mView.showDailyHeadlineLayout();
            mView.showHeadlineList(headlineList);
        } else {
            // The headline section stays hidden on an empty list, and getDailyHeadlineListFailed
            // also hides it after showing the error.
            mView.hideDailyHeadlineLayout();
        }
        
    }
    
    public void getDailyHeadlineListFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
        mView.hideDailyHeadlineLayout();
    }
    
    /**
     * 获取推广信息
     */
    public void getBannerInfo() {
        // Banner data comes from the model's extension info request; getBannerInfoSuccess and
        // getBannerInfoFailed handle its results.
        mModel.getExtenstionInfo();
    }
    
    public void getBannerInfoFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }
    
    public void getBannerInfoSuccess(List<PopularizeInfo> popularizeList) {
        // An empty or null list leaves the banner board untouched instead of hiding it.
        if(ListUtil.isNotEmptyList(popularizeList)){
            mView.showBannerBoard(popularizeList);
        }
    }
    
    /**
     * 设置首页按钮的打开
     */
    public void getSignSettingStatus() {
        mModel.getSignSettingStatus();
    }

    public void getSignSettingStatusSuccess(boolean isEnableSign) {
        // The model's sign setting decides whether the sign feature is offered at all; the AR
        // setting below works the same way.
        if(isEnableSign){
            mView.openSignFunction();
        }else{
            mView.closeSignFunction();
        }
    }
    
    public void getARSettingStatus() {
        mModel.getARSettingStatus();
    }
    
    public void getARSettingStatusSuccess(boolean isEnableAR) {
        if(isEnableAR){
            mView.openARFunction();
        }else{
            mView.closeARFunction();
        }
    }
    
    public void getCommonModelList() {
        mModel.getCommonModelList();
    }
    
    public void getCommonModelListSuccess(List<MobileApp> mobileApps) {
        mView.showCommModel(mobileApps);        
    }
    
    public void getCommonModelListFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
        // On failure the view receives null, not an empty list, so showCommModel must accept null.
        mView.showCommModel(null);
    }
    
    public void getTodayTaskList() {
        mModel.getTodayTaskList();
    }
    
    public void getTodayTaskListSuccess(Page<TodayTaskInfo> todayTaskInfoPage) {
        // Both a null page and a page with no rows hide the task layout.
        if(todayTaskInfoPage != null){
            List<TodayTaskInfo> studyTasks = todayTaskInfoPage.getRows();
            if(ListUtil.isNotEmptyList(studyTasks)){
                mView.showTodayTaskLayout();
                // The count comes from the page total, not from the size of the rows shown, so it
                // may be larger than the visible list.
                mView.showUncompleteTaskCount((int)todayTaskInfoPage.getTotal());
                mView.showTodayTaskList(studyTasks);
                //显示阅读更多
                if(4 < todayTaskInfoPage.getTotal()){
                    // Read more appears only when the total is above 4: a total of 5 shows it, a
                    // total of 4 hides it.
                    mView.showTaskReadMore();
                }else{
                    mView.hideTaskReadMore();
                }
            }else{
                mView.hideTodayTaskLayout();
            }
        }else{
            mView.hideTodayTaskLayout();
        }
    }
    
    public void getTodayTaskListFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }
    
    /**
     * 碎片化课程和tmc
     * @param courseId ： courseId
     */
    public void getMultitaskCourseInfo(String courseId) {
        mView.showProgress();
        mModel.getMultitaskCourse(courseId);
    }
    
    public void getMultitaskCourseSuccess(TimeMicroCourse timeMicroCourse) {
        mView.hideProgress();
        // A course where every part is complete opens the review screen; any other course opens
        // the multitask and details screen.
        if(TmcUtil.isCompleteAllCourse(timeMicroCourse)){
            mView.navigationToTmcActionReviewActivity(timeMicroCourse);
        }else{
            mView.navigationToTmcCourseMultitaskAndDetailsActivity(timeMicroCourse);
        }
    }
    
    public void getMultitaskCourseFailed() {
        mView.hideProgress();
        // This failure carries no error info, so a local one with a fixed code and cause is built
        // for the view.
        AppErrorInfo appErrorInfo = new AppErrorInfo();
        appErrorInfo.setErrorCode("error data");
        appErrorInfo.setCause("数据不正确");
        mView.showErrorMessage(appErrorInfo);
    }
    
    public void getMultitaskCourseError(AppErrorInfo appErrorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(appErrorInfo);
    }

    public void getLatestCourses() {
        mModel.getLatestCourses();
    }
    
    public void getLatestCoursesSuccess(List<LatestCourseInfo> elsCourseInfos) {
        // Both the filled and the empty result are skipped when no view is attached.
        if(mView != null){
            if(ListUtil.isNotEmptyList(elsCourseInfos)){
                mView.showLatestCoursesLayout();
                mView.showLatestCoursesList(elsCourseInfos);
            }else{
                mView.hideLatestCoursesLayout();
            }
        }
    }
    
    public void getTopThreeRanksByType() {
        mModel.getTopThreeRanksByType();
    }
    
    public void getTopThreeRanksByTypeSuccess(List<RankList> rankLists){
        if(ListUtil.isEmptyList(rankLists)){
            // An empty or null rank list goes through the failure path with null error info, so
            // the view shows its rank error state.
            getTopThreeRanksByTypeFailed(null);
        }else{
            mView.showRankListMessage(rankLists);
        }
    }
    
    public void getTopThreeRanksByTypeFailed(AppErrorInfo appErrorInfo) {
        mView.showRankListMessageError(appErrorInfo);
    }
    
    public void getLatestCoursesFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }
    
    public void getAppNoticeInfo() {
        mModel.getAppNoticeInfo();
    }

    /**  
     * 获取未读数
     */
    public void getAppNoticeInfoSuccess(Map<String, Long> noticeInfo) {
        // Adds up every count in the map: {a: 3, b: 5} reports 8, and a null or empty map still
        // reports 0. The sum is narrowed to int with intValue before it is passed on.
        Long totalCount = 0l;
        if(noticeInfo != null && noticeInfo.size() != 0){
            for(Long noticeCount :noticeInfo.values()){
                totalCount = totalCount + noticeCount;
            }
        }
        mView.getDefaultNoticeCount(totalCount.intValue());
    }

    public void getAppNoticeInfoFailed(AppErrorInfo appErrorInfo) {
        mView.showErrorMessage(appErrorInfo);
    }
    
    public void getCurrentEimBadgeCount() {
        mModel.getCurrentEimBadgeCount();
    }
    
    public void getEimNoticeCountSuccess(int unreadCount) {
        mView.getEimNoticeCount(unreadCount);
    }
    
    public void getEimNoticeCountFailed() {
    }
    
    public void checkIsZoDZCorp() {
        mModel.checkIsZoDZCorp();
    }
    
	public void checkIsZoDZCorpSuccess(Boolean isZoDZCorp) {
		mView.showCheckIsZoDZCorpSuccess(isZoDZCorp);
	}
	
	public void getEnableWaterMark() {
        mModel.getEnableWaterMark();
    }
    
	public void getEnableWaterMarkSuccess(Boolean enableWaterMark) {
		mView.showGetWaterMark(enableWaterMark);
	}
	
	public void loadCourse(String courseId, Boolean alreadyChoose) {
        // alreadyChoose is passed to the model as given; both the success and the failure callback
        // hide the progress.
        mView.showProgress();
        mModel.checkUserCanLoadCourse(courseId, alreadyChoose);
    }
	/**
	 * 推荐课程点击课程
	 */
	public void getcheckUserCanLoadCourseSuccess(ElsCourseVerification elsCourseVerification) {
		mView.hideProgress();
		mView.checkUserCanLoadCourse(elsCourseVerification);
	}
	
	 public void getcheckUserCanLoadCourseFailed(AppErrorInfo errorInfo) {
		mView.hideProgress();
		mView.showErrorMessage(errorInfo);
	 }

	/**  
	 * 获取最新学习项目
	 */
	public void getLatestSubjectList() {
		mModel.getLatestSubjectList();
	}
	
	public void getLatestSubjectListFailed(AppErrorInfo appErrorInfo) {
		// Unlike most failures here, this one hides the subject layout without showing an error
		// message; the excellent course and available content failures below do the same for their
		// layouts.
		mView.hideLatestSubjectLayout();
	}

	public void getLatestSubjectListSuccess(List<CourseSubjectInfo> subjectInfos) {
		if(ListUtil.isNotEmptyList(subjectInfos)) {
			mView.showLatestSubject(subjectInfos);
		}else {
			mView.hideLatestSubjectLayout();
		}
	}
	
	public void getExcellentCourse() {
		mModel.getExcellentCourse();
	}
	
	public void getExcellentCourseSuccess(List<LatestCourseInfo> list) {
		if(ListUtil.isNotEmptyList(list)) {
			mView.showExcellentCourse(list);
		}else {
			mView.hideExcellentLayout();
		}
	}
	
	public void getExcellentCourseFailed(AppErrorInfo appErrorInfo) {
		mView.hideExcellentLayout();
	}

	public void getAvailableContents() {
		mModel.getAvailableContents();
	}
	
		public void getAvailableContentsSuccess(List<DailyHeadline> list) {
		if(ListUtil.isNotEmptyList(list)) {
			mView.showNewsMessage(list);
		}else {
			mView.hideNewsMessageLayout();
		}
	}
		public void getAvailableContentsFailed(AppErrorInfo appErrorInfo) {
		mView.hideNewsMessageLayout();
	}
}
