/*
 * Filled through six setters and passed as the parameter of UcService.registerMobileAppRel. With
 * no getters, its values leave the object only through serialization, and any field left unset
 * stays null.
 */
package com.galmetra.android.defaults.uc.domain;

/**
 * 登录后向服务器登记的设备：哪个用户在哪台设备上用本应用（推送 token 随之登记）
 */
public class MobileAppRel {

    private String appId;
    private String userId;
    private String osFlag;
    private String deviceId;
    private String token;
    private String corpCode;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOsFlag(String osFlag) {
        this.osFlag = osFlag;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }
}
