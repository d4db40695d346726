/*
 * Holds one of today's tasks with a read-only title, module code and resource id. The last two
 * match the first two parameters of TaskUtil.navigateToTaskDetail.
 */
package com.galmetra.android.defaults.task.domain;

/**
 * 今日任务：taskTypeCode 为任务所属模块的应用编码（up_my_course 课程、els_course_center 微课，
 * 其余为各模块的任务），resourceId 为任务的资源
 */
public class TodayTaskInfo {
    private String taskTitle;
    private String taskTypeCode;
    private String resourceId;

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getTaskTypeCode() {
        return taskTypeCode;
    }

    public String getResourceId() {
        return resourceId;
    }
}
