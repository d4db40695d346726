/*
 * Returns the image cache folder inside the app's internal cache directory, creating it when
 * missing.
 */
package com.galmetra.android.defaults.app.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用的文件目录
 */
public class AppPathUtil {

    /**
     * 图片缓存目录，不存在时创建
     */
    public static File getImageDiskCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
