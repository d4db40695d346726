/*
 * Holds the company's home-page feature flags, which have getters only, and a settingId that
 * callers may overwrite. A flag that was never set reads as false because the fields are primitive
 * booleans.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * 公司的移动端设置，登录后取得，由 WelcomeLocalDataSource 保存
 */
public class CloudSetting {

	/** 是否开启同事圈 */
	private boolean enabledColleague;
	/** 首页轮播图是否自动滚动 */
	private boolean bannerAutoScroll;
	/** 设置的id，服务器没有给出时为登录用户的id */
	private String settingId;
	/** 首页是否开启签到 */
	private boolean enabledSign;
	/** 首页是否开启AR */
	private boolean enabledAr;

	public boolean getEnabledColleague() {
		return enabledColleague;
	}

	public boolean getBannerAutoScroll() {
		return bannerAutoScroll;
	}

	public String getSettingId() {
		return settingId;
	}

	public void setSettingId(String settingId) {
		this.settingId = settingId;
	}

	public boolean getEnabledSign() {
		return enabledSign;
	}

	public boolean getEnabledAr() {
		return enabledAr;
	}
}
