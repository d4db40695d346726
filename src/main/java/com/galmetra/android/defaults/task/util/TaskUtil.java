/*
 * Opens a task's detail page in the in-app web view, building the URL from the module code and
 * resource id.
 */
package com.galmetra.android.defaults.task.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

/**
 * 学习任务的跳转
 */
public class TaskUtil {

    /**
     * 打开模块任务的详情页：模块（taskTypeCode 为其应用编码）中该资源的 H5 详情链接
     */
    public static void navigateToTaskDetail(String taskTypeCode, String resourceId, String from, String title,
            Context context) {
        Intent intent = new Intent(context, AppWebViewActivity.class);
        intent.putExtra("title", title);
        // The module's detail link is built first and is then passed, together with from, through
        // LinkUtil.getFormatLink.
        intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink(taskTypeCode, resourceId), from));
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK. An Activity context keeps the new page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
