/*
 * Decides from its task counts whether a micro course is finished.
 */
package com.galmetra.android.defaults.tmc.util;

import com.galmetra.android.defaults.tmc.domain.TimeMicroCourse;

/**
 * 碎片化微课的工具
 */
public class TmcUtil {

    /**
     * 微课有任务且全部完成
     */
    public static boolean isCompleteAllCourse(TimeMicroCourse course) {
        // A course with zero tasks is never complete, and counts above the total still pass. For
        // example, 3 of 3 and 4 of 3 give true, while 0 of 0 gives false.
        return course.getTaskCount() > 0 && course.getCompleteTaskCount() >= course.getTaskCount();
    }
}
