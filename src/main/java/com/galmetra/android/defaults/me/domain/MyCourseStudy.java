/*
 * Read-only record of one course in the user's study list; it has getters and no setters.
 */
package com.galmetra.android.defaults.me.domain;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;

/**
 * 我学习的一门课程：课程与封面，当前环节及其进度，完成条件（环节），得分时间（完成时），
 * 学习类型（MUST 必修、SELECTIVE 选修、SELF 自选）
 */
public class MyCourseStudy {
    private String courseId;
    private String courseName;
    private String couserImage;
    private ElsCourseInfo courseInfo;
    /**
     * A step code of the kind MeCourseUtil.getCourseStep turns into display text.
     */
    private String currentStep;
    /**
     * The current step's progress is kept as a string, not a number, so callers show or parse it
     * as given.
     */
    private String currentStepRate;
    private String finishCondition;
    /**
     * Boxed Long that can be null; unboxing it without a check throws NullPointerException.
     */
    private Long getScoreTime;
    private String courseStudyType;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCouserImage() {
        return couserImage;
    }

    public ElsCourseInfo getCourseInfo() {
        return courseInfo;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public String getCurrentStepRate() {
        return currentStepRate;
    }

    public String getFinishCondition() {
        return finishCondition;
    }

    public Long getGetScoreTime() {
        return getScoreTime;
    }

    public String getCourseStudyType() {
        return courseStudyType;
    }
}
