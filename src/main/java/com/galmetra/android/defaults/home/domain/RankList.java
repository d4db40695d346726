/*
 * Read-only card data for one ranking: all six values are strings exposed through getters.
 */
package com.galmetra.android.defaults.home.domain;

/**
 * 首页排行榜卡片：榜的id与名称、第一名的用户与头像，状态为 ENABLE、NOT_EXIST 或 UNDER_CONSTRUCTION
 */
public class RankList {
    private String rankId;
    private String rankName;
    private String rankStatus;
    private String userName;
    private String faceUrl;
    /**
     * Kept alongside faceUrl as a separate avatar URL; nothing in this class chooses between them.
     */
    private String oldFaceUrl;

    public String getRankId() {
        return rankId;
    }

    public String getRankName() {
        return rankName;
    }

    public String getRankStatus() {
        return rankStatus;
    }

    public String getUserName() {
        return userName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getOldFaceUrl() {
        return oldFaceUrl;
    }
}
