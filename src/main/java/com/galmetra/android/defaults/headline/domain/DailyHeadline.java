/*
 * Read-only holder for one headline's title and cover image URL, exposed through getters only.
 */
package com.galmetra.android.defaults.headline.domain;

/**
 * 首页的一条头条或动态：标题与封面图
 */
public class DailyHeadline {
    private String title;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
