/*
 * Gives paging feedback by adding and removing footer views according to a State.
 * BaseListViewAdapter's result handler calls updateState, which shows footerView only in MORE.
 * When setDefalutEmptyView has been called, updateState also shows an empty-text footer. onScroll
 * starts the next page once the end is reached in MORE, setting LOADING first so further scroll
 * events do not start another load.
 */
package com.galmetra.android.mc.comp.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表：还有下一页时底部显示footerView，滑到底部时由BaseListViewAdapter加载下一页；
 * 设置了默认空视图时，首次加载中和没有数据时在列表中显示提示文字
 */
public class TbcListView extends ListView implements AbsListView.OnScrollListener {

    public enum State {
        /** 正在加载第一页 */
        LOADING,
        /** 还有下一页 */
        MORE,
        /** 已全部加载 */
        END,
        /** 没有数据 */
        EMPTY
    }

    public View footerView;

    private TextView emptyView;

    private String emptyText;

    /**
     * Starts at END, so scrolling triggers no load until a state update sets MORE.
     */
    private State state = State.END;

    /**
     * Footers added through this view, letting showFooter avoid adding a view twice or removing
     * one that is absent.
     */
    private final List<View> footers = new ArrayList<>();

    public TbcListView(Context context) {
        super(context);
        init();
    }

    public TbcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.tbc_list_view_footer, this, false);
        setOnScrollListener(this);
    }

    public State getState() {
        return state;
    }

    public void updateState(State state) {
        this.state = state;
        showFooter(footerView, state == State.MORE);
        if (emptyView != null) {
            ListAdapter adapter = getListAdapter();
            // Uses the unwrapped adapter so footer rows are not counted as data.
            boolean empty = adapter == null || adapter.isEmpty();
            emptyView.setText(state == State.LOADING ? getContext().getString(R.string.tbc_list_view_loading) : emptyText);
            // The empty footer shows for EMPTY, and for LOADING only while there are no rows, so
            // reloading a filled list keeps its rows without the hint.
            showFooter(emptyView, state == State.EMPTY || state == State.LOADING && empty);
        }
    }

    /**
     * 使用默认的空视图，text为没有数据时的提示（为null时用默认提示）
     */
    public void setDefalutEmptyView(String text) {
        // Later calls replace only the text; the view is inflated once.
        emptyText = text != null ? text : getContext().getString(R.string.tbc_list_view_empty);
        if (emptyView == null) {
            emptyView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tbc_list_view_empty, this, false);
        }
    }

    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        super.addFooterView(v, data, isSelectable);
        footers.add(v);
    }

    @Override
    public boolean removeFooterView(View v) {
        footers.remove(v);
        return super.removeFooterView(v);
    }

    private void showFooter(View view, boolean show) {
        if (show && !footers.contains(view)) {
            addFooterView(view, null, false);
        } else if (!show && footers.contains(view)) {
            removeFooterView(view);
        }
    }

    /**
     * 去掉页脚包装后的适配器
     */
    private ListAdapter getListAdapter() {
        ListAdapter adapter = getAdapter();
        // ListView wraps the adapter in HeaderViewListAdapter once footers exist; unwrapping gives
        // back the BaseListViewAdapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 最后一项可见且还有下一页时加载下一页
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes footers, so this fires when the MORE footer scrolls into view.
        if (state == State.MORE && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            ListAdapter adapter = getListAdapter();
            if (adapter instanceof BaseListViewAdapter) {
                // Set directly, without updateState, so the footer stays while the page loads and
                // the handler's later updateState decides the next state.
                state = State.LOADING;
                ((BaseListViewAdapter<?>) adapter).updateData(false);
            }
        }
    }
}
