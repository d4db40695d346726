/*
 * Shows a course's title in the title bar of a plain screen captioned with the course-center
 * string; the course arrives as a serializable extra.
 */
package com.galmetra.android.defaults.els.ui.detail;

import android.os.Bundle;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.PlainScreenActivity;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;

/**
 * A course's detail: the course given under "courseinfo", shown by its title.
 */
public class ElsDetailActivity extends PlainScreenActivity {
    public ElsDetailActivity() {
        super(R.string.course_center);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen expects the "courseinfo" extra to be set, because its title is read directly
        // on the next line.
        ElsCourseInfo course = (ElsCourseInfo) getIntent().getSerializableExtra("courseinfo");
        ((TextView) findViewById(R.id.app_webview_title_tv)).setText(course.getCourseTitle());
    }
}
