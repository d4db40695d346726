/*
 * Resolves drawable ids for study map stage icons by building resource names at runtime, and opens
 * a map's detail page after asking the server whether the user must pay for it.
 * navigateToMapDetail shows a loading indicator while the remote check runs. It then shows
 * showNeedPurchaseDialog or opens a web page through a CC component call, passing a bundle with
 * the title, type and URL. The icon methods share no state and need a Context to look up names in
 * the app's own package.
 */
package com.galmetra.android.defaults.map.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.ToastUtils;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.map.api.MapService;
import com.galmetra.android.defaults.map.domain.MapStageDetail;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.lib.base.constant.WebBizConstant;
import com.galmetra.lib.base.utils.LoadingUtils;
import com.galmetra.lib.base.utils.WebUrlUtils;

import rx.Observer;
import rx.functions.Action0;

/**
 * @desc 地图工具类
 */
public class MapUtil {

    /**
     * With isSpecie set, index is ignored and the level-10 grey name is used. Otherwise index 3
     * gives "map_icon_level3_grey". getIdentifier returns 0 when no drawable has that name.
     */
    public static int getStageUnfinishedIconByIndex(int index, boolean isSpecie, Context context) {
        String mapUnfinishedIconStr;
        if(isSpecie){
            mapUnfinishedIconStr = "map_icon_level" + 10  + "_grey";
        }else {
            mapUnfinishedIconStr = "map_icon_level" + index  + "_grey";
        }
        return context.getResources().getIdentifier(mapUnfinishedIconStr, "drawable", context.getPackageName());
    }

    /**
     * The last stage always resolves as index 10, so its icon is the same as the tenth stage's.
     */
    public static int getStageFinishedIconByIndex(int index, MapStageDetail stageDetail, boolean isSpecie, Context context) {
        //最后一个关卡使用第10关图标
        if(stageDetail.isLastStage()){
            index = 10;
        }
        String mapFinishedIconStr;
        if(isSpecie){
            // compareTo returning 0 means the process string equals "CURRENT" exactly. getProcess
            // must not be null here, or the call throws. For a specie stage with this process, the
            // index is ignored.
            if(stageDetail.getProcess().compareTo("CURRENT") == 0){
                mapFinishedIconStr = "map_second_now";
            }else{
                mapFinishedIconStr = "map_second_level" + index  + "_normal";
            }
        }else {
            // Non-specie stages never check the process: index 4 gives "map_icon_level4_normal".
            mapFinishedIconStr = "map_icon_level" + index  + "_normal";
        }
        return context.getResources().getIdentifier(mapFinishedIconStr, "drawable", context.getPackageName());
    }

    public static void navigateToMapDetail(final String mapTitle, final String mapId, final String mobileMapTemplate, final Activity activity){
        // The service emits whether the map needs purchase; the composed transformer sets the
        // threads and error handling before the loading hooks are attached.
        ServiceManager.getService(MapService.class).userNeedByMap(mapId).compose(RxJavaUtil.applySchedulersAndHandleError())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Loading starts at subscription and is dismissed after either completion
                        // or error, so it does not stay on screen when the request fails.
                        LoadingUtils.INSTANCE.showLoading(activity);
                    }
                }).doAfterTerminate(new Action0() {
            @Override
            public void call() {
                LoadingUtils.INSTANCE.dismissLoading();
            }
        }).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure only shows a short toast with the converted error's cause; no
                // navigation happens.
                ToastUtils.showShort(ThrowableUtil.throwableToAppErrorInfo(e).getCause());
            }

            @Override
            public void onNext(Boolean needPurchase) {
                // If activity is null, the result is dropped silently.
                if(activity != null) {
                    // A null Boolean counts as not needing payment, so the detail page opens.
                    if (needPurchase != null && needPurchase) {//需付费
                        showNeedPurchaseDialog(activity);
                    } else {//无需付费
                        Bundle bundle = new Bundle();
                        bundle.putString("web_intent_data_title", mapTitle);
                        bundle.putInt("web_intent_data_type", WebBizConstant.WebJSBridgeType.STUDY_MAP.getValue());
                        bundle.putString("web_intent_data_url", WebUrlUtils.INSTANCE.getStudyMapDetailUrl(mapTitle, mapId, mobileMapTemplate));
                        // The bundle keys and action name must match what the "biz_web" component
                        // reads, or the web page receives no data.
                        CC.obtainBuilder("biz_web")
                                .setActionName("web_intent_to_tbc_web_activity")
                                .setContext(activity)
                                .addParam("web_intent_data", bundle)
                                .build()
                                .call();
                    }
                }
            }
        });
    }

    /**
     * Both buttons only dismiss the dialog; no purchase flow starts from here.
     */
    public static void showNeedPurchaseDialog(final Activity activity){
        String message = activity.getString(R.string.map_need_purchase_tip);
        final TbcShowDialog tbcShowDialog = new TbcShowDialog(activity, message, activity.getString(R.string.i_know_that_2));
        tbcShowDialog.show();
        tbcShowDialog.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbcShowDialog.dismiss();
            }
        });

        tbcShowDialog.okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on OK that come too fast after the previous one are ignored.
                if (TbcFastClickUtil.isFastDoubleClick()) {
                    return;
                }
                tbcShowDialog.dismiss();
            }
        });
    }
}
