/*
 * Shows latest-course entries as cover and title rows, and tapping a row starts the
 * permission-check-then-open flow in ElsNativeUtil. updateData swaps in a new list and redraws
 * every row; a null list shows nothing.
 */
package com.galmetra.android.defaults.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;

import java.util.List;

/**
 * 首页的最新课程与精品课程：封面与标题，点击经 ElsNativeUtil 打开课程
 */
public class HomeLatestCoursesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LatestCourseInfo> mCourses;
    private final Fragment mFragment;

    public HomeLatestCoursesAdapter(List<LatestCourseInfo> courses, Fragment fragment) {
        mCourses = courses;
        mFragment = fragment;
    }

    /**
     * Replaces the reference and refreshes all rows at once.
     */
    public void updateData(List<LatestCourseInfo> courses) {
        mCourses = courses;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.course_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LatestCourseInfo course = mCourses.get(position);
        // The cover loads from the course's URL, with the default horizontal cover drawable passed
        // as the fallback and the fragment passed along to ImageLoader.
        ImageLoader.setImageView((ImageView) holder.itemView.findViewById(R.id.course_item_cover),
                course.getCoverImgUrl(), R.drawable.els_cover_default_transverse_img, mFragment);
        ((TextView) holder.itemView.findViewById(R.id.course_item_title)).setText(course.getCourseTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the Activity overload, so the course screen's result returns to the host
                // activity, not to this fragment.
                ElsNativeUtil.checkUserCanLoadCourse(course.getCourseId(), mFragment.getActivity());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCourses == null ? 0 : mCourses.size();
    }
}
