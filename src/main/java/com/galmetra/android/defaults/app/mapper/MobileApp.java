/*
 * Describes one app-square entry; appType decides which of the other fields matter. Only
 * sourceType and materialId have setters, so callers can copy them in from materialInfo when they
 * arrive empty. Every other field is read-only once built.
 */
package com.galmetra.android.defaults.app.mapper;

import com.galmetra.android.defaults.tam.domain.MaterialInfo;

/**
 * 移动应用（应用广场中的一项），登录时由 listMobileApp 取得并保存在本地；
 * appType 为 DEFAULT、OTHER、LIGHT_APP、MATERIAL 或 ALL，见 MobileAppUtil.openApp
 */
public class MobileApp {

	/**
	 * Identity and display fields shared by every appType; any of them may be null if the source
	 * omits it.
	 */
	private String appId;
	private String appCode;
	private String appName;
	private String appType;
	/** OTHER：要打开的应用的包名 */
	private String apkId;
	/** OTHER：安装包的下载地址；LIGHT_APP：轻应用的链接 */
	private String apkDownloadUrl;
	/** LIGHT_APP：链接是否由服务器为当前用户签名 */
	private boolean singleSignOn;
	/** MATERIAL：素材的类型和id，为空时取 materialInfo 中的 */
	private String sourceType;
	/**
	 * Used together with sourceType for MATERIAL entries; both stay null until set here or filled
	 * by a caller.
	 */
	private String materialId;
	private MaterialInfo materialInfo;

	public String getAppId() {
		return appId;
	}

	public String getAppCode() {
		return appCode;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppType() {
		return appType;
	}

	public String getApkId() {
		return apkId;
	}

	public String getApkDownloadUrl() {
		return apkDownloadUrl;
	}

	public boolean getSingleSignOn() {
		return singleSignOn;
	}

	public String getSourceType() {
		return sourceType;
	}

	/**
	 * Together with setMaterialId, this lets a caller replace empty top-level values with those
	 * from materialInfo.
	 */
	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getMaterialId() {
		return materialId;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public MaterialInfo getMaterialInfo() {
		return materialInfo;
	}
}
