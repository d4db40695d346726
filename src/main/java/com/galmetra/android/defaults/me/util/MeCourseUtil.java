/*
 * Turns a course step code into localized display text through string resources.
 */
package com.galmetra.android.defaults.me.util;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

/**
 * 我的课程的显示
 */
public class MeCourseUtil {

    /**
     * 课程环节的名称（PRETEST 课前测试、STUDY 课程学习、EXAM 课后考试、EVALUATE 课程评估），其它为空串
     */
    public static String getCourseStep(String step) {
        // Matching is exact and case-sensitive, so "study" falls to the empty default; a null step
        // throws NullPointerException, because a switch on a String calls hashCode.
        switch (step) {
            case "PRETEST":
                return ResourcesUtils.getString(R.string.els_step_pretest);
            case "STUDY":
                return ResourcesUtils.getString(R.string.els_step_study);
            case "EXAM":
                return ResourcesUtils.getString(R.string.els_step_exam);
            case "EVALUATE":
                return ResourcesUtils.getString(R.string.els_step_evaluate);
            default:
                return "";
        }
    }
}
