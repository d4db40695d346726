/*
 * Lists daily news items in the course item layout, filling the cover from the image URL and the
 * text from the title; rows have no click handler. update swaps the list and redraws all rows, and
 * a null list gives zero rows.
 */
package com.galmetra.android.defaults.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;

import java.util.List;

/**
 * 首页每日动态（横向列表）：封面与标题
 */
public class HomeNewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DailyHeadline> mNews;
    private final Fragment mFragment;

    public HomeNewsAdapter(List<DailyHeadline> news, Fragment fragment) {
        mNews = news;
        mFragment = fragment;
    }

    public void update(List<DailyHeadline> news) {
        mNews = news;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses course_item, so news rows share the ids course_item_cover and course_item_title
        // with course rows.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.course_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DailyHeadline news = mNews.get(position);
        // The default horizontal cover drawable is passed as the fallback image, as for course
        // rows.
        ImageLoader.setImageView((ImageView) holder.itemView.findViewById(R.id.course_item_cover),
                news.getImageUrl(), R.drawable.els_cover_default_transverse_img, mFragment);
        ((TextView) holder.itemView.findViewById(R.id.course_item_title)).setText(news.getTitle());
    }

    @Override
    public int getItemCount() {
        return mNews == null ? 0 : mNews.size();
    }
}
