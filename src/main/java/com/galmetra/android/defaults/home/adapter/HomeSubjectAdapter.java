/*
 * Binds a list of CourseSubjectInfo items into RecyclerView cards that show cover, name, course
 * count, view count and description. Tapping a card opens the subject's detail page in
 * AppWebViewActivity. The list is held by reference and replaced wholesale through updateData,
 * which forces a full rebind. The fragment is passed to ImageLoader for the cover image and is
 * also used to start the detail activity.
 */
package com.galmetra.android.defaults.home.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.List;

/**
 * 首页专题管理适配器
 */
public class HomeSubjectAdapter extends RecyclerView.Adapter<HomeSubjectAdapter.ViewHolder> {

    private List<CourseSubjectInfo> list;
    private Fragment fragment;

    public HomeSubjectAdapter(List<CourseSubjectInfo> list, Fragment fragment) {
        this.list = list;
        this.fragment = fragment;
    }

    /**
     * Replaces the reference rather than copying the list; notifyDataSetChanged carries no finer
     * change information, so the RecyclerView rebinds every visible item.
     */
    public void updateData(List<CourseSubjectInfo> subjectList) {
        list = subjectList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout params declared on the item XML's root are not applied
        // relative to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_subject_adapter_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CourseSubjectInfo subjectInfo = list.get(position);
        ImageLoader
                .setImageView(holder.coverImg, subjectInfo.getCoverImgSmallUrl(),
                        R.drawable.study_latest_subject_default_cover, fragment);
        holder.courseName.setText(subjectInfo.getSubjectName());
        holder.courseNumber.setText("课程数量：" + subjectInfo.getCourseCount());
        // intValue() makes the view count print as a whole number whatever boxed numeric type
        // getViewCount returns.
        holder.courseViewCount.setText("浏览数量：" + String.valueOf(subjectInfo.getViewCount().intValue()));
        holder.courseIntroduce.setText("专题介绍：" + subjectInfo.getDescription());

        // A new listener is attached on every bind and captures this position's subjectInfo, so a
        // recycled holder opens the subject it currently shows.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent courseSubjectIntent = new Intent();

                courseSubjectIntent.setClass(fragment.getActivity(), AppWebViewActivity.class);
                // Title and link are both looked up through MobileAppUtil under the
                // els_subject_manage key; the link is built from the subject id, then formatted by
                // LinkUtil with "STUDY" before it goes in the url extra.
                courseSubjectIntent
                        .putExtra("title", MobileAppUtil.getAppDefaultName("els_subject_manage", null));
                String link = LinkUtil.getFormatLink(
                        MobileAppUtil.getModelDetailLink("els_subject_manage",
                                subjectInfo.getSubjectId()), "STUDY");
                courseSubjectIntent.putExtra("url", link);

                fragment.startActivity(courseSubjectIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size() > 0 ? list.size() : 0;
    }

    /**
     * Looks up each card's child views once per holder, so a bind only sets content and the click
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayout;
        private ImageView coverImg;
        private TextView courseName;
        private TextView courseNumber;
        private TextView courseViewCount;
        private TextView courseIntroduce;

        public ViewHolder(View itemView) {
            super(itemView);

            linearLayout = (LinearLayout) itemView.findViewById(R.id.home_subject_adapter_item_layout);
            coverImg = (ImageView) itemView.findViewById(R.id.home_subject_item_cover);
            courseName = (TextView) itemView.findViewById(R.id.home_subject_item_name);
            courseNumber = (TextView) itemView.findViewById(R.id.home_subject_item_course_number);
            courseViewCount = (TextView) itemView.findViewById(R.id.home_subject_item_course_view_count);
            courseIntroduce = (TextView) itemView.findViewById(R.id.home_subject_item_course_introduce);
        }


    }


}
