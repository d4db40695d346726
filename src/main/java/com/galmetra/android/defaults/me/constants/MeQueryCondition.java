/*
 * Query parameter object for the course list, holding only the status filter.
 */
package com.galmetra.android.defaults.me.constants;

/**
 * 我的课程的查询条件：courseStatus 为以逗号分隔的课程状态
 */
public class MeQueryCondition {
    private String courseStatus;

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }
}
