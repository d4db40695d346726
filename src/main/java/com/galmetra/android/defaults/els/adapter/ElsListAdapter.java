/*
 * Adapter for a paged course list. loadData delegates each page request to the listener set by the
 * screen, and getItemView fills a reused row with a rounded cover and the title. Set the listener
 * before the first page is requested: with no listener, the NullPointerException is caught like
 * any other failure and that page comes back null. updateMainView is empty, so all display work
 * happens in getItemView.
 */
package com.galmetra.android.defaults.els.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

/**
 * 课程列表：每页由 onLoadListener 取得（工作线程中），一行为课程的封面与标题
 */
public class ElsListAdapter extends BaseListViewAdapter<ElsCourseInfo> {
    private final Context mContext;
    /**
     * Replaceable at any time; the listener set most recently serves the next page.
     */
    private onLoadListener mOnLoadListener;

    public ElsListAdapter(TbcListView listView, Context context) {
        super(listView);
        mContext = context;
    }

    public void setOnLoadListener(onLoadListener listener) {
        mOnLoadListener = listener;
    }

    /**
     * 取数失败时为 null
     */
    @Override
    public Page<ElsCourseInfo> loadData(Page<ElsCourseInfo> page) {
        try {
            // Any exception the listener throws, including network errors, is logged and turned
            // into a null page, so failures never reach the list view.
            return mOnLoadListener.onLoad(page);
        } catch (Exception e) {
            LogUtil.error("获取课程列表失败", e);
            return null;
        }
    }

    @Override
    protected void updateMainView(Message msg) {
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one. A new row is inflated against parent for layout
        // parameters but not attached.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_item, parent, false);
        }
        ElsCourseInfo course = itemList.get(position);
        // Both views are looked up on every bind because no view holder is cached.
        ImageLoader.setRoundCornerCoverImage((ImageView) convertView.findViewById(R.id.course_item_cover),
                course.getCoverImgUrl(), R.drawable.els_cover_default_transverse_img);
        ((TextView) convertView.findViewById(R.id.course_item_title)).setText(course.getCourseTitle());
        return convertView;
    }

    public interface onLoadListener {
        Page<ElsCourseInfo> onLoad(Page<ElsCourseInfo> page) throws Exception;
    }
}
