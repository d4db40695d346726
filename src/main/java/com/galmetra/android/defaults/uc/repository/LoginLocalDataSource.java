/*
 * Persists the signed-in user as JSON under one key and the auto-login choice as a boolean under
 * another. WelcomePresenter reads both to decide on automatic login.
 */
package com.galmetra.android.defaults.uc.repository;

import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;

/**
 * 登录用户（CURRENTUSER，Gson JSON，密码为 PasswordCipher 加密）与登录页“自动登录”的选择
 */
public class LoginLocalDataSource {

	private static final String CURRENT_USER = "CURRENTUSER";
	private static final String AUTO_LOGIN = "auto_login";

	public static void saveUserInfo(UserInfo userInfo) {
		TbcSharedpreferences.save(CURRENT_USER, new Gson().toJson(userInfo));
	}

	/** 保存的登录用户，没有时为 null */
	public static UserInfo getUserInfo() {
		String json = TbcSharedpreferences.get(CURRENT_USER, "");
		// An unset or blank value returns null without attempting a parse.
		return StringUtils.isBlank(json) ? null : new Gson().fromJson(json, UserInfo.class);
	}

	public static void updateAutoLoginSp(boolean autoLogin) {
		TbcSharedpreferences.save(AUTO_LOGIN, autoLogin);
	}

	public static boolean isAutoLogin() {
		// Defaults to false when never saved, so auto-login stays off until it is chosen.
		return TbcSharedpreferences.get(AUTO_LOGIN, false);
	}
}
