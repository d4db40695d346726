/*
 * Fills a new AppClientInfo from current values on each call. It combines a fixed app id and OS
 * flag with the device id, OS version, device details and client type, the app's version name and
 * the stored login access id.
 */
package com.galmetra.android.defaults.uc.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

public class AppClientInfoUtil {

    public static AppClientInfo getAppClientInfo(){

        AppClientInfo info = new AppClientInfo();

        info.setAppId("YOUR_APP_ID");
        info.setDeviceId(DeviceInfoUtil.getDeviceId(MainApplication.getInstance()));
        info.setOsVersion(DeviceInfoUtil.getPhoneOsVersion());
        info.setDeviceInfo(DeviceInfoUtil.getDeviceInfo());
        info.setOsFlag("and");
        info.setTerminal(DeviceInfoUtil.getClientType(MainApplication.getInstance()));
        info.setClientVersion(AppInfoUtil.getVersionName(MainApplication.getInstance()));
        // Falls back to an empty string when nothing is stored under UC_LOGIN_ACCESS_ID.
        info.setAccessLoginId(TbcSharedpreferences.get("UC_LOGIN_ACCESS_ID", ""));

        return info;
    }
}
