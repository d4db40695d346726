/*
 * Read-only course entry for the home page, with getters only; any field is null when the source
 * lacks it.
 */
package com.galmetra.android.defaults.els.domain;

/**
 * 首页的一门课程（最新、精品）：课程id、标题与封面
 */
public class LatestCourseInfo {
    private String courseId;
    private String courseTitle;
    private String coverImgUrl;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }
}
