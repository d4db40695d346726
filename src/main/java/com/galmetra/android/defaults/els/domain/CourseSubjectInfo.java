/*
 * Read-only learning-topic record. The counts are boxed types, so each may be null when the source
 * omits it and must be checked before unboxing.
 */
package com.galmetra.android.defaults.els.domain;

/**
 * 学习专题：id、名称、封面小图、课程数、浏览数与介绍
 */
public class CourseSubjectInfo {
    private String subjectId;
    private String subjectName;
    private String coverImgSmallUrl;
    private Integer courseCount;
    /**
     * A Double, so printing it directly gives a decimal such as 12.0.
     */
    private Double viewCount;
    private String description;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getCoverImgSmallUrl() {
        return coverImgSmallUrl;
    }

    public Integer getCourseCount() {
        return courseCount;
    }

    public Double getViewCount() {
        return viewCount;
    }

    public String getDescription() {
        return description;
    }
}
