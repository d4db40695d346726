/*
 * Loads pages on a new thread per request and applies them on the main thread through one Handler.
 * updateData resets or advances the shared Page via getPage, calls the subclass's loadData off the
 * main thread, and posts the result with what set to 1 for a reload. The handler clears the list
 * on reload and appends the rows. It then sets the TbcListView state from the row count and page
 * total, refreshes the list and calls updateMainView.
 */
package com.galmetra.android.mc.comp.listview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表的适配器：loadData在工作线程中取一页数据，结果经getLoadDataHandler回到主线程，
 * 重新加载（msg.what为1）时替换列表，否则追加，并设置列表的状态
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {

    protected TbcListView listView;

    protected List<T> itemList = new ArrayList<T>();

    /**
     * The single Page reused across requests; getPage resets it on reload and advances its page
     * number otherwise.
     */
    private Page<T> page;

    private Handler loadDataHandler;

    public BaseListViewAdapter(TbcListView listView) {
        this.listView = listView;
    }

    public List<T> getData() {
        return itemList;
    }

    /**
     * 重新加载时从第一页开始，否则为下一页
     */
    protected Page<T> getPage(boolean reload) {
        // A null page on the first call also starts at page 1, even when reload is false.
        if (reload || page == null) {
            page = new Page<T>();
        } else {
            page.setPageNo(page.getPageNo() + 1);
        }
        return page;
    }

    /**
     * 在工作线程中调用，返回这一页的数据，失败时返回null
     */
    public abstract Page<T> loadData(Page<T> page);

    public void updateData(final boolean reload) {
        if (reload) {
            // Only reloads show LOADING here; for next-page loads, TbcListView sets the state
            // before calling this.
            listView.updateState(TbcListView.State.LOADING);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.obj = loadData(getPage(reload));
                // 1 marks a reload, and handleMessage tests for exactly this value.
                msg.what = reload ? 1 : 0;
                getLoadDataHandler().sendMessage(msg);
            }
        }).start();
    }

    protected synchronized Handler getLoadDataHandler() {
        if (loadDataHandler == null) {
            // Bound to the main looper, so list changes and notifyDataSetChanged run on the UI
            // thread whichever thread calls this.
            loadDataHandler = new Handler(Looper.getMainLooper()) {
                @Override
                @SuppressWarnings("unchecked")
                public void handleMessage(Message msg) {
                    Page<T> result = (Page<T>) msg.obj;
                    if (msg.what == 1) {
                        itemList.clear();
                    }
                    if (result != null && result.getRows() != null) {
                        itemList.addAll(result.getRows());
                    }
                    // Null or empty rows end paging: EMPTY when nothing is loaded at all,
                    // otherwise END.
                    if (result == null || result.getRows() == null || result.getRows().isEmpty()) {
                        listView.updateState(itemList.isEmpty() ? TbcListView.State.EMPTY : TbcListView.State.END);
                    } else {
                        // Compares the loaded count with the server total. With a total of 25, two
                        // pages of 10 give 20 and MORE; a third page of 5 gives 25 and END.
                        listView.updateState(itemList.size() < result.getTotal() ? TbcListView.State.MORE
                                : TbcListView.State.END);
                    }
                    notifyDataSetChanged();
                    updateMainView(msg);
                }
            };
        }
        return loadDataHandler;
    }

    /**
     * 每次加载完成、列表刷新后调用
     */
    protected abstract void updateMainView(Message msg);

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public T getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
