/*
 * Keeps the app list as one JSON string under a single preference key and reads it back for
 * lookups. Every read parses the whole string again, so each call to getMobileAppByAppCode or
 * getMobileAppName costs a full parse.
 */
package com.galmetra.android.defaults.square.repository;

import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录时取得的应用列表，以 Gson JSON 保存在 mobile_app_list
 */
public class MobileAppLocalDataSource {

    private static final String MOBILE_APP_LIST = "mobile_app_list";

    public static void saveMobileAppList(List<MobileApp> mobileApps) {
        TbcSharedpreferences.save(MOBILE_APP_LIST, new Gson().toJson(mobileApps));
    }

    /**
     * 没有保存时为空列表
     */
    public static List<MobileApp> getMobileAppList() {
        // When nothing was saved, the "null" default parses to a null list, and the next line
        // turns that into an empty one.
        List<MobileApp> mobileApps = new Gson().fromJson(TbcSharedpreferences.get(MOBILE_APP_LIST, "null"),
                new TypeToken<List<MobileApp>>() {
                }.getType());
        return mobileApps == null ? new ArrayList<MobileApp>() : mobileApps;
    }

    /**
     * 编码为 appCode 的应用，没有时为 null
     */
    public static MobileApp getMobileAppByAppCode(String appCode) {
        for (MobileApp mobileApp : getMobileAppList()) {
            // Apps with a null code are skipped, and if codes repeat, the first match wins.
            if (mobileApp.getAppCode() != null && mobileApp.getAppCode().equals(appCode)) {
                return mobileApp;
            }
        }
        return null;
    }

    /**
     * 编码为 appCode 的应用的名称，没有该应用时为 null
     */
    public static String getMobileAppName(String appCode) {
        MobileApp mobileApp = getMobileAppByAppCode(appCode);
        return mobileApp == null ? null : mobileApp.getAppName();
    }
}
