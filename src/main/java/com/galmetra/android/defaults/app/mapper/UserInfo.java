/*
 * Mutable record of the signed-in user, with a getter and setter for every field. It can be
 * written to one JSON entry and read back whole.
 */
package com.galmetra.android.defaults.app.mapper;

/**
 * 登录用户，以 Gson JSON 保存在 CURRENTUSER
 */
public class UserInfo {

	private String userId;
	private String corpCode;
	private String loginName;
	/** PasswordCipher 加密后的密码 */
	private String password;
	/**
	 * A primitive long, so a record stored without it reads back as 0 rather than null.
	 */
	private long lastLoginTime;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCorpCode() {
		return corpCode;
	}

	public void setCorpCode(String corpCode) {
		this.corpCode = corpCode;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public long getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
}
