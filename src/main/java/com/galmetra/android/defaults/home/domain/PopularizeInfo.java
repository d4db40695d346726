package com.galmetra.android.defaults.home.domain;

/**
 * 推广信息（启动页广告等）：图片在 imagePath + "/" + subFileName2，点击打开 linkUrl，标题 linkTitle
 */
public class PopularizeInfo {

    private String imagePath;
    private String subFileName2;
    private String linkUrl;
    private String linkTitle;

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
}
