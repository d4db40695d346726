/*
 * Each home section has one method. It either reads a saved value and calls the presenter at once,
 * or sends a server request through request(). request() attaches schedulers, adds the
 * subscription to one CompositeSubscription, and converts any error to AppErrorInfo before handing
 * it to the matching failure callback. Results go straight to the presenter, though some requests
 * reshape the reply first, such as unwrapping page rows, duplicating banner ends or replacing a
 * null badge count with zero. The methods can be called in any order, since none reads another's
 * result.
 */
package com.galmetra.android.defaults.home.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.home.api.HomeService;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.presenter.HomePresenter;
import com.galmetra.android.defaults.nc.api.NcService;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.task.api.TaskService;
import com.galmetra.android.defaults.task.domain.TodayTaskInfo;
import com.galmetra.android.defaults.tmc.api.TmcService;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 首页的数据：各栏目向服务器请求，结果交给 HomePresenter 对应的 Success 或 Failed 方法；
 * 签到与 AR 开关取保存的公司设置，常用应用取保存的应用列表。解除绑定时取消所有请求。
 */
public class HomeModel extends BaseMVPModel {
    /** 首页推广（轮播图）的类型 */
    private static final String BANNER_TYPE = "MOBILE_INDEX";
    /** 首页头条与每日动态的频道 */
    private static final String HEADLINE_CHANNEL = "HEADLINE";
    private static final String NEWS_CHANNEL = "NEWS";
    /** 首页每个课程、专题栏目与今日任务显示的条数 */
    private static final int NUMBER = 4;

    private final HomePresenter mPresenter;
    /**
     * Every subscription from request() is added here and stays until the container is cleared or
     * unsubscribed.
     */
    private final CompositeSubscription mRequests = new CompositeSubscription();

    public HomeModel(HomePresenter presenter) {
        mPresenter = presenter;
        // Shares mRequests with the base class, so anything the base does to mSubscription applies
        // to every home request.
        mSubscription = mRequests;
    }

    /**
     * onNext gets the raw value; errors are first converted by ThrowableUtil, so failure callbacks
     * never see the Throwable.
     */
    private <T> void request(Observable<T> observable, Action1<T> onNext, final Action1<AppErrorInfo> onError) {
        mRequests.add(observable.compose(RxJavaUtil.<T>applySchedulers()).subscribe(onNext, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                onError.call(ThrowableUtil.throwableToAppErrorInfo(e));
            }
        }));
    }

    private static HomeService home() {
        return ServiceManager.getService(HomeService.class);
    }

    private static String userId() {
        // Reads the signed-in user at call time, so each request carries the current user id.
        return MainApplication.getUserInfo().getUserId();
    }

    public void getDailySignInfo() {
        request(home().getWeekSignInfoByUserId(userId()), mPresenter::getDailySignInfoSuccess, mPresenter::getDailySignInfoFailed);
    }

    public void goToSign() {
        // Only the score from the sign result reaches the presenter, as text.
        request(home().saveSign(userId()), info -> mPresenter.signSuccess(String.valueOf(info.getScore())), mPresenter::signFailed);
    }

    public void getSignSettingStatus() {
        // No request is sent: the saved flag goes to the presenter synchronously, during this
        // call.
        mPresenter.getSignSettingStatusSuccess(WelcomeLocalDataSource.getEnabledSign());
    }

    public void getARSettingStatus() {
        mPresenter.getARSettingStatusSuccess(WelcomeLocalDataSource.getEnabledAr());
    }

    /**
     * 多于一张时在两端各加一张对面一端的拷贝，供轮播循环：[c, a, b, c, a]
     */
    public void getExtenstionInfo() {
        Observable<List<PopularizeInfo>> infos = ServiceManager.getService(UcService.class).listEnabledInfoByType(BANNER_TYPE)
                .map(list -> {
                    // Null, empty or single-item lists pass through unchanged, since there is
                    // nothing to loop. Example: [a, b] becomes [b, a, b, a], two items longer than
                    // the input.
                    if (list == null || list.size() < 2) {
                        return list;
                    }
                    List<PopularizeInfo> pages = new ArrayList<PopularizeInfo>();
                    pages.add(list.get(list.size() - 1));
                    pages.addAll(list);
                    pages.add(list.get(0));
                    return pages;
                });
        request(infos, mPresenter::getBannerInfoSuccess, mPresenter::getBannerInfoFailed);
    }

    public void getCommonModelList() {
        mPresenter.getCommonModelListSuccess(MobileAppLocalDataSource.getMobileAppList());
    }

    private static Observable<List<DailyHeadline>> contents(String channelId) {
        // Requests with a default Page and keeps only its rows, so presenters get a plain list.
        return home().getHomeAvailableContents(new Page<DailyHeadline>(), channelId).map(page -> page.getRows());
    }

    public void getDailyHeadlineList() {
        request(contents(HEADLINE_CHANNEL), mPresenter::getDailyHeadlineListSuccess, mPresenter::getDailyHeadlineListFailed);
    }

    public void getAvailableContents() {
        request(contents(NEWS_CHANNEL), mPresenter::getAvailableContentsSuccess, mPresenter::getAvailableContentsFailed);
    }

    public void getTodayTaskList() {
        Page<TodayTaskInfo> page = new Page<TodayTaskInfo>();
        // Limits the page size to NUMBER, which is 4.
        page.setPageSize(NUMBER);
        request(ServiceManager.getService(TaskService.class).listTodayTask(page),
                mPresenter::getTodayTaskListSuccess, mPresenter::getTodayTaskListFailed);
    }

    /**
     * 没有这门微课时走 getMultitaskCourseFailed
     */
    public void getMultitaskCourse(String courseId) {
        // Three outcomes: a null course calls getMultitaskCourseFailed with no argument, a course
        // calls the success method, and a request error goes to getMultitaskCourseError.
        request(ServiceManager.getService(TmcService.class).getMultitaskCourse(courseId), course -> {
            if (course == null) {
                mPresenter.getMultitaskCourseFailed();
            } else {
                mPresenter.getMultitaskCourseSuccess(course);
            }
        }, mPresenter::getMultitaskCourseError);
    }

    public void getLatestCourses() {
        // The latest-course, excellent-course and subject sections all ask for NUMBER, 4, entries.
        request(ServiceManager.getService(ElsService.class).listLatestCourse(NUMBER),
                mPresenter::getLatestCoursesSuccess, mPresenter::getLatestCoursesFailed);
    }

    public void getExcellentCourse() {
        request(home().listExcellentCourseByNumber(NUMBER), mPresenter::getExcellentCourseSuccess, mPresenter::getExcellentCourseFailed);
    }

    public void getLatestSubjectList() {
        request(home().listLatestSubjectByOrder(NUMBER), mPresenter::getLatestSubjectListSuccess, mPresenter::getLatestSubjectListFailed);
    }

    /**
     * 本月的三个排行榜
     */
    public void getTopThreeRanksByType() {
        request(home().getTopThreeRanksByTypeNew("MONTH", "MOBILE", null),
                mPresenter::getTopThreeRanksByTypeSuccess, mPresenter::getTopThreeRanksByTypeFailed);
    }

    public void getAppNoticeInfo() {
        request(ServiceManager.getService(NcService.class).getAppNoticeInfo(),
                mPresenter::getAppNoticeInfoSuccess, mPresenter::getAppNoticeInfoFailed);
    }

    /**
     * A null unread count is reported as 0, and any error calls getEimNoticeCountFailed without
     * the error info.
     */
    public void getCurrentEimBadgeCount() {
        request(ServiceManager.getService(NcService.class).getEimUnreadCount(),
                count -> mPresenter.getEimNoticeCountSuccess(count == null ? 0 : count), e -> mPresenter.getEimNoticeCountFailed());
    }

    /**
     * 失败时保持原值（否）
     */
    public void checkIsZoDZCorp() {
        request(home().checkIsZoDZCorp(), mPresenter::checkIsZoDZCorpSuccess, e -> { });
    }

    /**
     * Errors are dropped, so the presenter is called only on success.
     */
    public void getEnableWaterMark() {
        request(home().getEnableWaterMark(), mPresenter::getEnableWaterMarkSuccess, e -> { });
    }

    public void checkUserCanLoadCourse(String courseId, Boolean alreadyChoose) {
        // Passes alreadyChoose as given, null included, and hands the verification to the
        // presenter instead of opening a course as ElsNativeUtil does.
        request(ServiceManager.getService(ElsService.class).checkUserCanLoadCourse(courseId, alreadyChoose),
                mPresenter::getcheckUserCanLoadCourseSuccess, mPresenter::getcheckUserCanLoadCourseFailed);
    }
}
