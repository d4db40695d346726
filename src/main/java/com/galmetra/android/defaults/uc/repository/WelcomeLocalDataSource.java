/*
 * Stores the company settings as one JSON string and answers single switches from it. Each getter
 * parses the string again through getCloudSetting.
 */
package com.galmetra.android.defaults.uc.repository;

import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;

/**
 * 登录后取得的公司设置（CloudSetting），以 Gson JSON 保存在 cloud_setting；没有保存时各项为关闭
 */
public class WelcomeLocalDataSource {

	private static final String CLOUD_SETTING = "cloud_setting";

	public static void saveCloudSetting(CloudSetting cloudSetting) {
		TbcSharedpreferences.save(CLOUD_SETTING, new Gson().toJson(cloudSetting));
	}

	public static boolean getEnabledColleague() {
		return getCloudSetting().getEnabledColleague();
	}

	public static boolean getBannerAutoScroll() {
		return getCloudSetting().getBannerAutoScroll();
	}

	public static boolean getEnabledSign() {
		return getCloudSetting().getEnabledSign();
	}

	public static boolean getEnabledAr() {
		return getCloudSetting().getEnabledAr();
	}

	private static CloudSetting getCloudSetting() {
		CloudSetting cloudSetting = new Gson().fromJson(TbcSharedpreferences.get(CLOUD_SETTING, "null"), CloudSetting.class);
		// When nothing was saved, the "null" default parses to null and a fresh CloudSetting is
		// returned instead, so the getters never dereference null.
		return cloudSetting == null ? new CloudSetting() : cloudSetting;
	}
}
