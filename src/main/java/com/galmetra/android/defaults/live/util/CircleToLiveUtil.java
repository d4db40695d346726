/*
 * Turns a tap on a live item in the colleague circle into the live detail screen through one Rx
 * chain. The view-permission request is flat-mapped into the activity-info request only when it
 * answers true; otherwise it becomes a single null item. The Observer turns null into a toast and
 * non-null info into a launch of LiveDetailActivity, with scheduling supplied by
 * RxJavaUtil.applySchedulers.
 */
package com.galmetra.android.defaults.live.util;

import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.live.api.VHallLiveService;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.ui.LiveDetailActivity;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

/**
 * 从同事圈跳转到直播详情
 */
public class CircleToLiveUtil {

    /**
     * Checks whether the current user may watch this room, then loads its activity info and opens
     * LiveDetailActivity. If the check is denied, a "no permission" toast is shown instead; a failed
     * request shows its cause.
     */
    public static void enterLiveDetailActivity(String roomId, Context context) {
        final VHallLiveService service = ServiceManager.getService(VHallLiveService.class);
        //观看权限检查
        Observable<Boolean> observable = service.judgeViewAuth(roomId, MainApplication.getCurrentUserId(),
                MainApplication.getCorpCode());

        // A false answer emits one null item instead of an empty stream, so onNext still fires
        // once and can report the denial.
        observable.flatMap(new Func1<Boolean, Observable<VHallActivityInfo>>() {
            @Override
            public Observable<VHallActivityInfo> call(Boolean aBoolean) {
                // The two requests take user id and corp code in opposite orders (roomId, user,
                // corp versus roomId, corp, user), so keep each call's order when editing.
                return aBoolean ? service.gainOpenVHallActivity(roomId, MainApplication.getCorpCode(), MainApplication.getCurrentUserId()) : Observable.<VHallActivityInfo>just(null);
            }
        }).compose(RxJavaUtil.<VHallActivityInfo>applySchedulers()).subscribe(new Observer<VHallActivityInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failures from either request end here; only the cause from the converted error
                // info is shown.
                ActivityUtils.showShortToast(context, ThrowableUtil.throwableToAppErrorInfo(e).getCause());
            }

            @Override
            public void onNext(VHallActivityInfo vHallActivityInfo) {
                // Null arrives here when the permission check answered false, or when the info
                // request itself emitted null.
                if (vHallActivityInfo != null) {
                    System.out.println("Status---------->" + vHallActivityInfo.getStatus());
                    Intent intent = new Intent();
                    intent.setClass(context, LiveDetailActivity.class);
                    // The info travels under the key "VHallActivityInfo"; putExtra only compiles
                    // if VHallActivityInfo is Serializable or Parcelable.
                    intent.putExtra("VHallActivityInfo", vHallActivityInfo);
                    context.startActivity(intent);
                } else {
                    ActivityUtils.showShortToast(context, "暂无权限");
                }
            }
        });
    }
}
