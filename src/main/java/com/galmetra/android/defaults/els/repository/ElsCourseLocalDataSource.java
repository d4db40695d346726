/*
 * Writes a course as Gson JSON under a key built from its id. A null course throws before anything
 * is written.
 */
package com.galmetra.android.defaults.els.repository;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.google.gson.Gson;

/**
 * 本地保存的课程：以 Gson JSON 保存在 els_course_ 加课程id
 */
public class ElsCourseLocalDataSource {

    public static void saveElsCourseInfo(ElsCourseInfo elsCourseInfo) {
        TbcSharedpreferences.save("els_course_" + elsCourseInfo.getId(), new Gson().toJson(elsCourseInfo));
    }
}
