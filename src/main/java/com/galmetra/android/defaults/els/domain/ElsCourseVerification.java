/*
 * Read-only answer to whether the user may open a course; hasAuth is boxed and can be null.
 */
package com.galmetra.android.defaults.els.domain;

/**
 * 用户能否查看课件：hasAuth 为有无权限，resourceProtocol 为课件的资源协议
 */
public class ElsCourseVerification {
    private Boolean hasAuth;
    private String resourceProtocol;

    public Boolean getHasAuth() {
        return hasAuth;
    }

    public String getResourceProtocol() {
        return resourceProtocol;
    }
}
