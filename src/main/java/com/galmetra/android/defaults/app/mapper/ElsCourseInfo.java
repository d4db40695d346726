/*
 * Serializable course record. courseStatus has no setter and is compared with SELECTED to tell
 * whether the user has chosen the course.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * 课件信息：id、标题、封面与用户的选课状态（SELECTED 为已选）
 */
public class ElsCourseInfo implements Serializable {
    /**
     * Also forms the local storage key: els_course_ plus this id, so a null id gives
     * els_course_null.
     */
    private String id;
    private String courseTitle;
    private String coverImgUrl;
    private String courseStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getCourseStatus() {
        return courseStatus;
    }
}
