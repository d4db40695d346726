/*
 * Shows a list of course history rows from an adapter and starts a course access check when a row
 * is tapped. When a result with code 513 comes back, rows for the returned course are removed from
 * the list, as the existing comment in onActivityResult describes. The click handler and the
 * result handler share the courseId field, and the result handler overwrites it with the returned
 * id.
 */
package com.galmetra.android.defaults.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.home.adapter.HomeHistoryAdapter;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.comp.textview.TbcDrawableTextView;

import java.util.List;

public class HomeHistoryActivity extends BaseAppCompatActivity {
    private TbcListView listView;
    private HomeHistoryAdapter adapter;
    private String courseId;
    private ElsCourseInfo elsCourseInfo;
    /**
     * Set from the result's hasSelectCourse extra, with false as the default when the extra is
     * missing.
     */
    private boolean hasSelectCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_history);
        initBtn();
        initView();
    }
    
    private void initView() {
        listView = (TbcListView)findViewById(R.id.home_play_history_course_listview);
        adapter = new HomeHistoryAdapter(listView, this);
        listView.setAdapter(adapter);
        // The adapter is attached to the list before updateData is called.
        adapter.updateData(true);

        listView.setOnItemClickListener(new TbcFastClickUtil() {

            @Override
            protected void onNoDoubleClick(AdapterView<?> adapterView, View view, int position,
                    long id) {
                // Each row item is a MyCourseStudy; its course id is kept in courseId and used for
                // the access check below.
                MyCourseStudy myCourseStudy = (MyCourseStudy)adapterView.getItemAtPosition(position);
                courseId = myCourseStudy.getCourseId();
                elsCourseInfo = new ElsCourseInfo();
                elsCourseInfo.setId(myCourseStudy.getCourseId());
                elsCourseInfo.setCourseTitle(myCourseStudy.getCourseName());
                elsCourseInfo.setCoverImgUrl(myCourseStudy.getCouserImage());
                if(myCourseStudy != null) {
                    // The check runs with true as its flag and this activity as the caller.
                    ElsNativeUtil.checkUserCanLoadCourse(courseId, true, HomeHistoryActivity.this);
                }
            }
        });
    }

    private void initBtn() {
        TbcDrawableTextView returnBtn = (TbcDrawableTextView)findViewById(R.id.return_btn);
        initFinishBtn(returnBtn);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 513 with data is handled. Every row whose id matches the returned
        // courseId is removed from the adapter's list when hasSelectCourse is false, and then the
        // list is redrawn.
        if (resultCode == 513) {
            if(data != null) {
                hasSelectCourse = data.getBooleanExtra("hasSelectCourse", false);
                courseId = data.getStringExtra("courseId");
                List<MyCourseStudy> items = adapter.getData();
                for (int i = 0; i < items.size(); i++) {
                    if(items.get(i).getCourseId().equals(courseId) && !hasSelectCourse){
                        items.remove(i);
                        // Stepping back one index makes the loop recheck the row that moved into
                        // slot i after the removal. Example: matches at 2 and 3; removing 2 moves
                        // the old 3 to 2, and i-- makes the next pass test index 2 again, so both
                        // rows are removed.
                        i--;
                    }
                }
                // The list is redrawn once after all removals, and also when nothing matched.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
