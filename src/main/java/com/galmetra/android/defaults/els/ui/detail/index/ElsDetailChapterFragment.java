package com.galmetra.android.defaults.els.ui.detail.index;

/**
 * The course's chapter list (outside this part of the program); the keys of the extras it hands
 * to the screens it opens.
 */
public class ElsDetailChapterFragment {
    public static final String COURSE_ID = "courseId";
    public static final String SCO_ID = "scoId";
    public static final String CREATE_CORPCODE = "createCorpCode";
    public static final String RESOURCE_TYPE = "resourceType";
    public static final String RESOURCE_TITLE = "resourceTitle";
    public static final String LAUNCHFILE_ID = "launchFileId";
}
