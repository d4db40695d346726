/*
 * Read-only promotion record as returned by the enabled-info list; each field is a string exposed
 * by a getter, with no derived values or checks.
 */
package com.galmetra.android.defaults.home.domain;

/**
 * 推广信息（启动页广告等）：图片在 imagePath + "/" + subFileName2，点击打开 linkUrl，标题 linkTitle；
 * 首页轮播图的课程推广（sourceType COURSE）点击打开课程 resourceId
 */
public class PopularizeInfo {

    private String imagePath;
    private String subFileName2;
    private String linkUrl;
    private String linkTitle;
    private String sourceType;
    private String resourceId;
    /**
     * Identifies the promotion only; HomeBannerBarFragment accepts it but does not store it.
     */
    private String popularizeId;

    public String getImagePath() {
        return imagePath;
    }

    public String getSubFileName2() {
        return subFileName2;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getPopularizeId() {
        return popularizeId;
    }
}
