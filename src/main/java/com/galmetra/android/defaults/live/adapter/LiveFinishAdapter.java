/*
 * Supplies a paged list view with finished, recorded broadcasts. loadData synchronously asks
 * VHallLiveService for one page of activities with status RECORD for the current user and corp
 * code. getItemView turns each entry of the inherited itemList into a live_finish_item row,
 * reusing recycled rows through a ViewHolder kept in the view's tag. Each bind loads a rounded
 * poster or the default cover through Glide, then fills in the anchor portrait and name, title,
 * watched count, lock icon and formatted start time. Unlike live rows, these rows have no live
 * badge or score.
 */
package com.galmetra.android.defaults.live.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.live.api.VHallLiveService;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.util.RatioImageView;
import com.galmetra.android.defaults.live.util.RoundTransformation;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

/**
 * 直播列表适配器
 */
public class LiveFinishAdapter extends BaseListViewAdapter<VHallActivityInfo> {

    /**
     * Used for Glide requests, string resources and the rounding transformation during binding.
     */
    private Context       mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * 构造方法
     */
    public LiveFinishAdapter(TbcListView listView, Context context) {
        super(listView);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Page<VHallActivityInfo> loadData(Page<VHallActivityInfo> page) {
        // Remains null when the service call throws, which makes loadData return null.
        Page<VHallActivityInfo> resultPage = null;
        // Drops any rows held by the page object before it goes out with the request, so only the
        // paging fields are sent.
        page.setRows(null);
        try {
            // The call below blocks the current thread until the response arrives, so loadData
            // must run off the main thread.
            VHallLiveService vHallLiveService = ServiceManager.getCallService(VHallLiveService.class);
            //同步请求
            resultPage = vHallLiveService.loadActivityInfo("RECORD",
                    page, MainApplication.getCurrentUserId(), MainApplication.getCorpCode()).execute().body();
        } catch (Exception e) {
            LogUtil.error("获取正在直播的信息失败，接口为：loadActivityInfo", e);
        }

        // Callers receive null on any exception, or the response body, which may itself be null.
        return resultPage;
    }

    @Override
    protected void updateMainView(Message msg) {
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, so layout parameters on the layout root are not applied.
            convertView = mLayoutInflater.inflate(R.layout.live_finish_item, null);
            mViewHolder = initViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            // Safe to cast because every row view this adapter creates gets a ViewHolder tag right
            // after inflation.
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // position indexes the base adapter's itemList and must be less than its size.
        VHallActivityInfo activityInfo = itemList.get(position);
        bindViewHolder(activityInfo, mViewHolder);
        return convertView;
    }

    private void bindViewHolder(final VHallActivityInfo activityInfo, final ViewHolder holder) {
        // Null or blank URLs fall through to the default cover branch instead of issuing a network
        // request.
        if (StringUtils.isNotBlank(activityInfo.getPosterUrl())) {
            // The poster is downloaded, rounded by RoundTransformation and cached on disk as the
            // original source, so the rounding runs again on each load. A failed load shows the
            // default cover.
            // The target is bound to the poster view, so a load into a recycled row clears the
            // row's earlier load.
            Glide.with(mContext).load(activityInfo.getPosterUrl())
                    .error(R.drawable.live_list_item_default_cover)
                    .bitmapTransform(new RoundTransformation(mContext, 8))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new ViewTarget<RatioImageView, GlideDrawable>(holder.posterImageView) {
                        // The drawable is set by hand here and the masking layer is made visible
                        // only after an image is ready.
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            holder.posterImageView.setImageDrawable(resource);
                            holder.maskingLl.setVisibility(View.VISIBLE);
                            System.out.println("holder.posterImageView.getWidth()----------->" + holder.posterImageView.getWidth());
                            System.out.println("holder.posterImageView.getHeight()----------->" + holder.posterImageView.getHeight());
                        }
                    });
        } else {
            // Loading the bundled cover through Glide rounds it like a poster and replaces any
            // poster request still pending on this recycled row.
            Glide.with(mContext)
                    .load(R.drawable.live_list_item_default_cover)
                    .error(R.drawable.live_list_item_default_cover)
                    .bitmapTransform(new RoundTransformation(mContext, 8))
                    .into(new ViewTarget<RatioImageView, GlideDrawable>(holder.posterImageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            holder.posterImageView.setImageDrawable(resource);
                            holder.maskingLl.setVisibility(View.VISIBLE);
                            System.out.println("holder.posterImageView.getWidth()----------->" + holder.posterImageView.getWidth());
                            System.out.println("holder.posterImageView.getHeight()----------->" + holder.posterImageView.getHeight());
                        }
                    });
        }

        // The anchor's portrait uses the default head image when its URL cannot be loaded.
        ImageLoader.setRoundImageView(holder.anchorPortraitImageView, activityInfo.getAnchorFaceUrl(),
                R.drawable.user_head_img_default_cover, mContext);
        holder.anchorNameTextView.setText(activityInfo.getAnchorName());
        holder.nameTextView.setText(activityInfo.getActivityName());
        // Uses the watched-count string rather than the live watch-count one, and shows 0 when the
        // online count is null.
        if (activityInfo.getOnLine() != null) {
            holder.watchCountTextView.setText(ResourcesUtils.getString(
                    R.string.live_main_recycler_view_item_watched_count, activityInfo.getOnLine()));
        } else {
            holder.watchCountTextView.setText(ResourcesUtils.getString(
                    R.string.live_main_recycler_view_item_watched_count, 0));
        }

        //界面控制，当为密码房间时，显示房间私锁头像
        if (activityInfo != null && StringUtils.isNotBlank(activityInfo.getPassword())) {
            // A non-blank password marks a private room and shows the lock; a null or blank
            // password hides it.
            holder.lockImageView.setVisibility(View.VISIBLE);
        } else {
            holder.lockImageView.setVisibility(View.GONE);
        }

        //时间格式化
        String format = mContext.getString(R.string.live_format);
        // The finish-time view is filled from the activity's start time, formatted with the
        // live_format pattern from resources.
        Long startTime = activityInfo.getStartTime();
        String startTimeStr = DateUtil.formatDate(startTime, format);
        holder.broadcastTimeTextView.setText(startTimeStr);
    }

    /**
     * Called once per inflated row so later binds reuse these lookups. This layout has no badge or
     * score views, which is why the holder lacks those fields.
     */
    private ViewHolder initViewHolder(View convertView) {
        ViewHolder mViewHolder = new ViewHolder();
        //直播封面图
        mViewHolder.posterImageView = (RatioImageView) convertView.findViewById(R.id.live_finish_item_live_poster);
        mViewHolder.maskingLl = (LinearLayout) convertView.findViewById(R.id.live_finish_item_live_masking_ll);
        //主播头像
        mViewHolder.anchorPortraitImageView = (ImageView) convertView.findViewById(R.id.live_finish_item_creater_photo);
        //主播名字
        mViewHolder.anchorNameTextView = (TextView) convertView.findViewById(R.id.live_finish_item_creater_name);
        //直播时间
        mViewHolder.broadcastTimeTextView = (TextView) convertView.findViewById(R.id.live_finish_item_finish_time);
        //直播主题
        mViewHolder.nameTextView = (TextView) convertView.findViewById(R.id.live_finish_item_live_title);
        //直播的观看人数
        mViewHolder.watchCountTextView = (TextView) convertView.findViewById(R.id.live_finish_item_watch_count);
        //私有房间专属icon
        mViewHolder.lockImageView = (ImageView) convertView.findViewById(R.id.live_finish_item_lock_logo);
        return mViewHolder;
    }

    /**
     * Static nested class with no reference to the adapter, kept in each row's tag for reuse.
     */
    private static class ViewHolder {
        LinearLayout maskingLl;
        ImageView    anchorPortraitImageView;//主播头像
        TextView     anchorNameTextView;
        TextView     nameTextView;         //直播主题
        RatioImageView posterImageView;
        TextView     watchCountTextView;   //观看人数
        TextView     broadcastTimeTextView; //直播时间
        ImageView    lockImageView;        //私有房间专属icon
    }
}
