/*
 * Builds the micro-activity H5 link from the current protocol and host.
 */
package com.galmetra.android.defaults.tam.util;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;

/**
 * 线下活动（tam）的 H5 链接
 */
public class TamUtil {

    /**
     * 素材的微活动页面，路由为 类型/素材id/活动id/任务id，没有的为 null，
     * 例：("VIDEO", null, "m1", null) -> .../index.do#/microActivity/VIDEO/m1/null/null
     */
    public static String getMircoActivityLink(String microType, String activityId, String materialId, String taskId) {
        // This is plain concatenation, so a null argument becomes the text "null". The URL order
        // is type, material, activity, task, while the parameters put activity before material.
        return GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + "/wx/html/front/index.do#/microActivity/"
                + microType + "/" + materialId + "/" + activityId + "/" + taskId;
    }
}
