/*
 * Supplies the VIP course list with pages of ten items loaded on a worker thread. It binds each
 * course to a recycled row with title, optional description, image and a delete button. updateData
 * starts a thread that calls loadData synchronously, treats an empty or failed page as null, and
 * posts the result to the base class's handler. The delete button asks for confirmation and then
 * hands the course to the owning activity's deleteCourse.
 */
package com.galmetra.android.defaults.vip;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.vip.api.VipCourseService;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.List;

import retrofit2.Call;

/**
 * VIP课程列表适配器
 */
public class VipCourseListAdapter extends BaseListViewAdapter<VipCourseInfo> {

    /**
     * Typed as the activity rather than a plain Context because the delete confirmation calls its
     * deleteCourse.
     */
    private VipCourseListActivity mContext;// 上下文

    public VipCourseListAdapter(TbcListView tbcListView,
                                VipCourseListActivity context) {
        super(tbcListView);
        this.mContext = context;
    }

    @Override
    public Page<VipCourseInfo> loadData(Page<VipCourseInfo> page) {
        page.setPageSize(10);
        // Clears rows left from earlier loads, so the page sent as a query parameter carries only
        // its paging fields.
        page.setRows(null);
        Page<VipCourseInfo> body = null;
        try {
            VipCourseService service = ServiceManager.getCallService(VipCourseService.class);
            Call<Page<VipCourseInfo>> call = service.getVipCourseList(page, "ALL");
            // execute blocks until the response arrives, so loadData must run off the main thread,
            // as updateData does.
            body = call.execute().body();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("获取VIP课程列表失败，接口为：getVipCourseList", e);
        }
        // Null when the request throws, and also when the response has no body.
        return body;
    }

    @Override
    protected void updateMainView(Message msg) {

    }

    @Override
    protected View getItemView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means a new row must be inflated; otherwise the holder stored in the tag is
        // reused.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.vip_course_list_item, null, false);
            holder.vip_course_list_title = (TextView) view.findViewById(R.id.vip_course_list_title);
            holder.vip_course_list_desc = (TextView) view.findViewById(R.id.vip_course_list_desc);
            holder.vip_course_list_img = (ImageView) view.findViewById(R.id.vip_course_list_img);
            holder.vip_course_list_delete = (ImageView) view.findViewById(R.id.vip_course_list_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        initData(holder, itemList.get(i));
        return view;
    }

    private void initData(ViewHolder holder, final VipCourseInfo bean) {
        // The title must be non-null because trim is called on it directly.
        holder.vip_course_list_title.setText(bean.getGoodsTitle().trim());
        holder.vip_course_list_desc.setText(bean.getIntroduce());
        // Hides the description when it is null or empty, so no blank line takes up space in the
        // row.
        holder.vip_course_list_desc.setVisibility((TextUtils.isEmpty(bean.getIntroduce())) ? View.GONE : View.VISIBLE);
        // Shows the default image when the picture is missing or fails to load.
        Glide.with(mContext).load(bean.getGoodsPic())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.vip_course_list_default_img)
                .into(holder.vip_course_list_img);

        // The listener is set again on every bind because a recycled row may now show a different
        // course; each listener captures its own bean.
        holder.vip_course_list_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = "确认删除该VIP课程吗？";
                final TbcShowDialog tbcShowDialog = new TbcShowDialog(mContext, content,
                        ResourcesUtils.getString(R.string.ok));
                tbcShowDialog.show();
                tbcShowDialog.okTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tbcShowDialog.dismiss();
                        // The dialog is dismissed before the request starts; the activity reloads
                        // the list after a successful deletion.
                        mContext.deleteCourse(bean);
                    }
                });
                tbcShowDialog.cancelTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tbcShowDialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * 列表项视图缓存
     */
    private static class ViewHolder {
        TextView vip_course_list_title;
        TextView vip_course_list_desc;
        ImageView vip_course_list_img;
        ImageView vip_course_list_delete;
    }

    @Override
    public void updateData(final boolean refresh) {
        if (refresh) {
            // A refresh drops the footer and shows the loading state before the background load
            // begins.
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(listView.footerView);
            }
            listView.updateState(TbcListView.State.LOADING);
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                Page<VipCourseInfo> page = loadData(getPage(refresh));
                Message msg = Message.obtain();
                if (page != null) {
                    List<VipCourseInfo> items = page.getRows();
                    if (page != null && items != null && items.size() > 0) {
                        items = page.getRows();
                    } else {
                        // A page whose rows are null or empty is sent as null, so the handler gets
                        // the same result as a failed request.
                        page = null;
                    }
                }
                msg.obj = page;
                // Tells the handler whether to replace the list (1) or append to it (0).
                msg.what = refresh ? 1 : 0;
                getLoadDataHandler().sendMessage(msg);
            }
        }).start();
    }
}
