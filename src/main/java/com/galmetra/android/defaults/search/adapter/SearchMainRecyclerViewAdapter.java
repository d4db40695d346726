/*
 * Flattens a SearchResult into one list of rows, group by group, in the fixed order knowledge,
 * course, micro course and subject; the first row of each group is flagged to show the group
 * header. The rows are built once in the constructor, and setKeyWord changes only the highlighting
 * and rebinds. A click is mapped through the RecyclerView to its row, and open picks the
 * destination from that row's group resource id.
 */
package com.galmetra.android.defaults.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.els.ui.detail.index.ElsDetailChapterFragment;
import com.galmetra.android.defaults.els.ui.detail.index.ElsMicroActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.search.domain.SearchResult;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：每条一行，每类的第一行带类名和总数，标题中的关键字标色；
 * 点击课程经 ElsNativeUtil 打开，其他打开其 H5 详情页
 */
public class SearchMainRecyclerViewAdapter extends RecyclerView.Adapter<SearchMainRecyclerViewAdapter.Holder> {
    /**
     * Used to inflate views, read resources and start screens; open casts it to Activity for
     * courses, so it must be an Activity there.
     */
    private final Context mContext;
    /**
     * Needed to turn a clicked view back into its adapter position.
     */
    private final RecyclerView mRecyclerView;
    private final List<Row> mRows = new ArrayList<>();
    /**
     * Starts empty, which turns highlighting off until setKeyWord is called.
     */
    private String mKeyWord = "";

    public SearchMainRecyclerViewAdapter(Context context, SearchResult result, RecyclerView recyclerView) {
        mContext = context;
        mRecyclerView = recyclerView;
        // The order of these calls sets the order of the groups on screen.
        addGroup(R.string.search_group_km, result.getKm());
        addGroup(R.string.search_group_course, result.getCourse());
        addGroup(R.string.search_group_micro, result.getMicro());
        addGroup(R.string.search_group_subject, result.getSubject());
    }

    /**
     * A null page or row list adds nothing, so a type that was not searched shows no rows. Each
     * row carries the page total, not the number of rows: a page of 3 rows with total 42 gives
     * three rows that all hold 42, with only the first marked.
     */
    private void addGroup(int name, Page<SearchResult.Item> page) {
        if (page != null && page.getRows() != null) {
            for (int i = 0; i < page.getRows().size(); i++) {
                mRows.add(new Row(name, page.getTotal(), i == 0, page.getRows().get(i)));
            }
        }
    }

    /**
     * A null keyword would throw in onBindViewHolder, where its length is read.
     */
    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.search_main_item, parent, false);
        // The position is looked up at click time rather than captured here, since holders are
        // reused for other rows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = mRecyclerView.getChildAdapterPosition(v);
                // Clicks that arrive while the view has no adapter position are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    open(position);
                }
            }
        });
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Row row = mRows.get(position);
        // The header shows only on a group's first row; its text combines the group name with the
        // page total.
        holder.group.setVisibility(row.first ? View.VISIBLE : View.GONE);
        holder.group.setText(mContext.getString(R.string.search_group_total, mContext.getString(row.group), row.total));
        String title = row.item.getTitle();
        SpannableString text = new SpannableString(title);
        int color = ContextCompat.getColor(mContext, R.color.search_keyword);
        // Highlights every non-overlapping, case-sensitive occurrence: for the title "java and
        // java" with keyword "java", the first span covers 0 to 4, the search resumes at 4 and the
        // next covers 9 to 13. An empty keyword skips the loop through the length test.
        for (int at = title.indexOf(mKeyWord); mKeyWord.length() > 0 && at >= 0; at = title.indexOf(mKeyWord, at + mKeyWord.length())) {
            text.setSpan(new ForegroundColorSpan(color), at, at + mKeyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.title.setText(text);
    }

    private void open(int position) {
        // The group is the string resource id, so it also serves as the row's type.
        int group = mRows.get(position).group;
        SearchResult.Item item = mRows.get(position).item;
        if (group == R.string.search_group_course) {
            // A course is handed to ElsNativeUtil.checkUserCanLoadCourse with its id, and no
            // screen is started here.
            ElsNativeUtil.checkUserCanLoadCourse(item.getId(), (Activity) mContext);
            return;
        }
        // The intent starts out aimed at the web screen, and only micro courses retarget it.
        Intent intent = new Intent(mContext, AppWebViewActivity.class);
        if (group == R.string.search_group_micro) {
            // setClass replaces the web screen target with ElsMicroActivity, which receives the
            // id, the resource type and the title.
            intent.setClass(mContext, ElsMicroActivity.class);
            intent.putExtra(ElsDetailChapterFragment.COURSE_ID, item.getId());
            intent.putExtra(ElsDetailChapterFragment.RESOURCE_TYPE, "MICRO_COURSE");
            intent.putExtra(ElsDetailChapterFragment.RESOURCE_TITLE, item.getTitle());
        } else {
            // Any group other than knowledge uses the subject app code; of the four groups built
            // here, only subjects reach this branch.
            String appCode = group == R.string.search_group_km ? "km_user" : "els_subject_manage";
            intent.putExtra("title", item.getTitle());
            // The detail link for the app code and id, formatted by LinkUtil with the
            // "android_search" tag.
            intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink(appCode, item.getId()), "android_search"));
        }
        mContext.startActivity(intent);
    }

    /** 一行：类名的字符串资源、该类总数、是否该类第一行、结果 */
    private static class Row {
        final int group;
        final long total;
        final boolean first;
        final SearchResult.Item item;

        Row(int group, long total, boolean first, SearchResult.Item item) {
            this.group = group;
            this.total = total;
            this.first = first;
            this.item = item;
        }
    }

    /**
     * Finds the two text views once for each inflated row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView group;
        final TextView title;

        Holder(View view) {
            super(view);
            group = (TextView) view.findViewById(R.id.search_item_group);
            title = (TextView) view.findViewById(R.id.search_item_title);
        }
    }
}
