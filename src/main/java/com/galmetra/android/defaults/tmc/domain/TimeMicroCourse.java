/*
 * Holds a micro course's id, title and two task counts, which TmcUtil compares. Because it is
 * Serializable, it can travel whole in an Intent or Bundle.
 */
package com.galmetra.android.defaults.tmc.domain;

import java.io.Serializable;

/**
 * 碎片化微课：标题与任务数、已完成的任务数
 */
public class TimeMicroCourse implements Serializable {
    private String id;
    private String courseTitle;
    private int taskCount;
    private int completeTaskCount;

    public String getId() {
        return id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public int getCompleteTaskCount() {
        return completeTaskCount;
    }
}
