/*
 * Holds app-wide state in static fields set up in onCreate: the instance itself, the current user
 * restored from the saved CURRENTUSER JSON, and a session id that lives only in memory and starts
 * null on each launch. onCreate also initialises the utility library and registers four CC
 * components, so component calls can be routed only after the application has been created. The
 * static getters let code without a context, such as the request interceptor in ServiceManager,
 * read the session id and corp code. getCurrentUserId and getCorpCode return null while no user is
 * set.
 */
package com.galmetra.android.defaults;

import android.app.Application;
import android.content.Context;

import com.billy.cc.core.component.CC;
import com.blankj.utilcode.util.Utils;
import com.galmetra.android.component.BizWebComponent;
import com.galmetra.android.component.BizWebProvideComponent;
import com.galmetra.android.component.ChildProvideComponent;
import com.galmetra.android.component.BizCourseProvideComponent;
import com.galmetra.android.defaults.app.mapper.UserInfo;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;

public class MainApplication extends Application {

	/**
	 * Null until onCreate runs, so getInstance and getContext return null before that.
	 */
	private static MainApplication instance;
	/** 当前登录用户，启动时从 CURRENTUSER 恢复 */
	private static UserInfo userInfo;
	/** 登录接口返回的会话id，只在内存中 */
	private static String sessionId;
	/** 推送设备 token */
	public static String device_token;
	private static Boolean isshowFuLiShe;
	private static Boolean isShowCurrent;
	private static String linkHttps;

	public static MainApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Clears any session id left from earlier in the same process, so requests carry none
		// until a login sets it.
		sessionId = null;
		String userJson = TbcSharedpreferences.get("CURRENTUSER", "");
		// A blank or missing saved value gives a null user, i.e. logged out.
		userInfo = StringUtils.isBlank(userJson) ? null : new Gson().fromJson(userJson, UserInfo.class);
		Utils.init(this);
		// 应用的 CC 组件在启动时注册
		CC.registerComponent(new BizWebComponent());
		CC.registerComponent(new BizWebProvideComponent());
		CC.registerComponent(new ChildProvideComponent());
		CC.registerComponent(new BizCourseProvideComponent());
	}

	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfo userInfo) {
		// Changes only the in-memory user; nothing here writes CURRENTUSER.
		MainApplication.userInfo = userInfo;
	}

	public static String getCurrentUserId() {
		return userInfo == null ? null : userInfo.getUserId();
	}

	public static String getCorpCode() {
		return userInfo == null ? null : userInfo.getCorpCode();
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void setSessionId(String sessionId) {
		MainApplication.sessionId = sessionId;
	}

	public static void setIsshowFuLiShe(Boolean isshowFuLiShe) {
		MainApplication.isshowFuLiShe = isshowFuLiShe;
	}

	public static void setIsShowCurrent(Boolean isShowCurrent) {
		MainApplication.isShowCurrent = isShowCurrent;
	}

	public static void setLinkHttps(String linkHttps) {
		MainApplication.linkHttps = linkHttps;
	}
}
