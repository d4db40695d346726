/*
 * Static helpers, each wrapping one Android UI or system call with the app's usual options. They
 * keep no state, and each needs a live Context from the caller.
 */
package com.galmetra.android.defaults.app.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.webkit.URLUtil;
import android.widget.Toast;

/**
 * 页面相关的工具：提示、跳转、下载
 */
public class ActivityUtils {

    /**
     * Toast must be shown from a thread with a Looper, normally the main thread.
     */
    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 屏幕中间显示的提示
     */
    public static void showCenterShortToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Zero offsets put the toast exactly at the screen center instead of its default lower
        // position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // A non-Activity context such as the Application has no task to join. Without
        // FLAG_ACTIVITY_NEW_TASK, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 交给系统的下载管理器下载文件，完成后在通知栏提示
     */
    public static void downloadFile(Context context, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(URLUtil.guessFileName(url, null, null));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once and the system service does the download. The returned id is not
        // kept, so progress is not tracked here.
        manager.enqueue(request);
    }
}
