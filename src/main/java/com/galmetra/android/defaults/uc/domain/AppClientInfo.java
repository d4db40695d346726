/*
 * Gathers the client's identity and version details field by field. It has setters but no getters,
 * so its fields are only read by reflection-based serialization of the whole object. Fields never
 * set stay null.
 */
package com.galmetra.android.defaults.uc.domain;

/**
 * 客户端信息（渠道来源），随请求以 JSON 发送
 */
public class AppClientInfo {
    private String appId;
    private String deviceId;
    private String osVersion;
    private String deviceInfo;
    private String osFlag;
    private String terminal;
    private String clientVersion;
    private String accessLoginId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setOsFlag(String osFlag) {
        this.osFlag = osFlag;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setAccessLoginId(String accessLoginId) {
        this.accessLoginId = accessLoginId;
    }
}
