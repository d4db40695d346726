/*
 * Opens a course in two server round trips: a permission check, then a fetch of the course, after
 * which a web screen for the course is started for a result. Each request reports failure as a
 * toast of the error's cause through the shared Reply subscriber. A denied check stops the chain
 * with a permission toast. The remaining helpers test a selection status and build the launch
 * intent that both the Activity and Fragment entry points use.
 */
package com.galmetra.android.defaults.els.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.ui.ElsMainActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.util.AppClientInfoUtil;

import rx.Subscriber;

/**
 * 打开课程：先问服务器用户能否查看该课程，没有权限时提示，有权限时取课程信息，
 * 以课程的 H5 详情页打开课程页（startActivityForResult，课程页可以返回 513）
 */
public class ElsNativeUtil {
    /**
     * Request code for the course screen; the caller's onActivityResult gets it back together with
     * the screen's result code.
     */
    private static final int OPEN_COURSE = 512;

    /**
     * 课程是否已选（选课状态为 SELECTED）
     */
    public static boolean getCheckUserCanLoadCourse(String courseStatus) {
        return "SELECTED".equals(courseStatus);
    }

    public static void checkUserCanLoadCourse(String courseId, Activity activity) {
        // Leaves alreadyChoose as null in the request.
        checkUserCanLoadCourse(courseId, null, activity);
    }

    public static void checkUserCanLoadCourse(final String courseId, Boolean alreadyChoose,
            final Activity activity) {
        final ElsService service = ServiceManager.getService(ElsService.class);
        service.checkUserCanLoadCourseForMobile(courseId, alreadyChoose, AppClientInfoUtil.getAppClientInfo())
                .compose(RxJavaUtil.<ElsCourseVerification>applySchedulers())
                .subscribe(new Reply<ElsCourseVerification>(activity) {
                    @Override
                    public void onNext(final ElsCourseVerification verification) {
                        // A null flag counts as no permission, so only an explicit true goes on to
                        // fetch the course.
                        if (verification.getHasAuth() == null || !verification.getHasAuth()) {
                            ActivityUtils.showShortToast(activity, R.string.have_no_permission);
                            return;
                        }
                        // The course is fetched only after the check passes; verification is
                        // captured so its resource protocol reaches openElsMainActivity.
                        service.getCourseByIdForApp(courseId)
                                .compose(RxJavaUtil.<ElsCourseInfo>applySchedulers())
                                .subscribe(new Reply<ElsCourseInfo>(activity) {
                                    @Override
                                    public void onNext(ElsCourseInfo course) {
                                        openElsMainActivity(activity, course, verification.getResourceProtocol());
                                    }
                                });
                    }
                });
    }

    /**
     * 课程页是课程的 H5 详情页，与资源协议无关
     */
    public static void openElsMainActivity(Activity activity, ElsCourseInfo course, String resourceProtocol) {
        activity.startActivityForResult(courseIntent(activity, course), OPEN_COURSE);
    }

    public static void openElsMainActivity(Fragment fragment, ElsCourseInfo course, String resourceProtocol) {
        // Started from the fragment, so the result is routed back to this fragment.
        fragment.startActivityForResult(courseIntent(fragment.getActivity(), course), OPEN_COURSE);
    }

    private static Intent courseIntent(Context context, ElsCourseInfo course) {
        Intent intent = new Intent(context, ElsMainActivity.class);
        intent.putExtra("title", course.getCourseTitle());
        // The URL is the module detail link for up_my_course with the course id, passed through
        // LinkUtil with "STUDY"; the title extra labels the web screen.
        intent.putExtra("url", LinkUtil.getFormatLink(
                MobileAppUtil.getModelDetailLink("up_my_course", course.getId()), "STUDY"));
        return intent;
    }

    /** 出错时提示原因 */
    private abstract static class Reply<T> extends Subscriber<T> {
        private final Activity activity;

        Reply(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Shows the cause text from the converted error info; onCompleted does nothing, so
            // success needs no extra step.
            ActivityUtils.showShortToast(activity, ThrowableUtil.throwableToAppErrorInfo(e).getCause());
        }
    }
}
