/*
 * Fills a paged list with live broadcasts in the WAIT state. loadData overrides the list base
 * class and fetches one page of VHallActivityInfo from VHallLiveService. getItemView turns one
 * item of the inherited itemList into a row. Each row view keeps a ViewHolder in its tag, so a
 * recycled row skips the view lookups. bindViewHolder then fills that holder from one activity: a
 * rounded poster through Glide, a start-auth hint or a credit score, the anchor's round portrait
 * and name, the title, a lock icon and the formatted start time.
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
import com.galmetra.android.defaults.live.api.VHallLiveService;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.live.util.RatioImageView;
import com.galmetra.android.defaults.live.util.RoundTransformation;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;
import com.galmetra.android.mc.util.DateUtil;

public class LiveWillAdapter extends BaseListViewAdapter<VHallActivityInfo> {

    /**
     * Built once from the constructor's context and reused for each new row inflated in
     * getItemView.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Used for Glide requests, RoundTransformation, string resource lookups and ImageLoader calls
     * while binding rows.
     */
    private Context mContext;

    /**
     * Caches the nine child views of one live_will_item row, so a recycled row is rebound without
     * calling findViewById again; being static, it holds no reference to the adapter.
     */
    private static class ViewHolder {
        /**
         * 直播海报
         */
        RatioImageView posterImageView;
        /**
         * 直播海报遮罩层
         */
        LinearLayout maskingLl;
        /**
         * 主播头像
         */
        ImageView anchorPortraitImageView;
        /**
         * 主播名称
         */
        TextView anchorNameTextView;
        /**
         * 将要直播时间
         */
        TextView broadcastTimeTextView;
        /**
         * 直播标题
         */
        TextView nameTextView;
        /**
         * 锁的标识
         */
        ImageView lockImageView;
        /**
         * 直播提示信息
         */
        TextView broadcastLogoTextView;
        /**
         * 直播积分
         */
        TextView scoreTextView;
    }

    /**
     * Looks up each holder view once in a freshly inflated row; the ids must exist in
     * live_will_item, or findViewById gives null and the later bind fails on that field.
     */
    private ViewHolder initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.posterImageView = convertView.findViewById(R.id.live_will_item_live_poster);
        viewHolder.maskingLl = convertView.findViewById(R.id.live_will_item_live_masking_ll);
        viewHolder.anchorPortraitImageView = convertView.findViewById(R.id.live_will_item_creater_photo);
        viewHolder.anchorNameTextView = convertView.findViewById(R.id.live_will_item_creater_name);
        viewHolder.broadcastTimeTextView = convertView.findViewById(R.id.live_will_item_will_time);
        viewHolder.nameTextView = convertView.findViewById(R.id.live_will_item_live_title);
        viewHolder.lockImageView = convertView.findViewById(R.id.live_will_item_lock_logo);
        viewHolder.broadcastLogoTextView = convertView.findViewById(R.id.live_list_item_broadcast_logo);
        viewHolder.scoreTextView = convertView.findViewById(R.id.live_list_item_live_score);

        return viewHolder;
    }
    /**
     * The list view goes to the base class; itemList, read in getItemView, is inherited from
     * BaseListViewAdapter.
     */
    public LiveWillAdapter(TbcListView listView, Context context) {
        super(listView);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public Page<VHallActivityInfo> loadData(Page<VHallActivityInfo> page) {
        Page<VHallActivityInfo> vHallActivityInfoPage = null;
        // Clears any rows the caller's page still holds before that same object is sent as the
        // page query value.
        page.setRows(null);
        try {
            VHallLiveService vHallLiveService = ServiceManager.getCallService(VHallLiveService.class);
            // WAIT selects broadcasts not yet started, where RUNNING would select ones in
            // progress; execute() is synchronous, so the calling thread blocks until the reply,
            // and body() is null for a non-2xx response.
            vHallActivityInfoPage = vHallLiveService.loadActivityInfo("WAIT", page, MainApplication.getCurrentUserId(),
                    MainApplication.getCorpCode()).execute().body();
        } catch (Exception e) {
            // Any failure, network or parsing, is logged and swallowed, so the method returns null
            // rather than throwing.
            LogUtil.error("获取正在直播的信息失败，接口为：loadActivityInfo", e);
        }

        // Null when the call failed or the response had no body; otherwise the page parsed from
        // the response.
        return vHallActivityInfoPage;
    }

    /**
     * Left empty, so any message handed to this adapter is ignored.
     */
    @Override
    protected void updateMainView(Message msg) {}

    @Override
    protected View getItemView(int position, View convertView, ViewGroup viewgroup) {
        ViewHolder viewHolder = null;

        // Nothing to recycle: inflate a new row with a null parent, so the root's XML layout
        // params are dropped, and store its holder in the tag for later reuse.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.live_will_item, null);

            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row came from an earlier call here, so its tag is the ViewHolder stored
            // above.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // position indexes the inherited itemList; binding overwrites whatever the recycled row
        // showed for its previous item.
        final VHallActivityInfo activityInfo = itemList.get(position);
        bindViewHolder(activityInfo, viewHolder);

        return convertView;
    }

    /**
     * The lock, start hint and score each get their visibility set in both branches below, so a
     * recycled row never keeps those states from its previous item.
     */
    private void bindViewHolder(final VHallActivityInfo activityInfo, final ViewHolder holder){
        if(StringUtils.isNotBlank(activityInfo.getPosterUrl())) {
            // DiskCacheStrategy.SOURCE keeps only the downloaded original on disk, so
            // RoundTransformation runs again on each load. The mask layer becomes visible only
            // once a drawable is delivered.
            // The target is bound to the poster view, so a load into a recycled row clears the
            // row's earlier load.
            Glide.with(mContext)
                    .load(activityInfo.getPosterUrl())
                    .error(R.drawable.live_list_item_default_cover)
                    .transform(new RoundTransformation(mContext,8))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new ViewTarget<RatioImageView, GlideDrawable>(holder.posterImageView) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    holder.posterImageView.setImageDrawable(resource);
                    holder.maskingLl.setVisibility(View.VISIBLE);
                    System.out.println("holder.posterImageView.getWidth()----------->" + holder.posterImageView.getWidth());
                    System.out.println("holder.posterImageView.getHeight()----------->" + holder.posterImageView.getHeight());
                }
            });
        }else{
            // A blank poster URL still goes through Glide with the bundled default cover, so it
            // gets the same radius-8 rounding and the same mask as a real poster; this request
            // sets no disk cache strategy.
            Glide.with(mContext)
                    .load(R.drawable.live_list_item_default_cover)
                    .error(R.drawable.live_list_item_default_cover)
                    .transform(new RoundTransformation(mContext,8))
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
        // getStartAuth is a Boolean, so the null check must come first to avoid unboxing null;
        // true shows the start hint and hides the score.
        if(activityInfo.getStartAuth() != null && activityInfo.getStartAuth()){
            holder.broadcastLogoTextView.setVisibility(View.VISIBLE);
            holder.scoreTextView.setVisibility(View.GONE);
        }else{
            holder.broadcastLogoTextView.setVisibility(View.GONE);
            System.out.println("activityInfo.getScore() -------->"+activityInfo.getScore());
            // A null, zero or negative score hides the score label. A positive score is shown
            // after the live_credits prefix, on a COURSE activity only.
            if(activityInfo.getScore() != null && activityInfo.getScore() > 0){
                holder.scoreTextView.setVisibility(View.VISIBLE);
                holder.scoreTextView.setText(mContext.getString(R.string.live_credits) + activityInfo.getScore());
            }else{
                holder.scoreTextView.setVisibility(View.GONE);
            }
            // Worked example: a score of 5 on a COURSE activity ends visible with the credits
            // prefix followed by 5; a score of 5 on another type gets its text set above but is
            // hidden here; a score of 0 stays hidden in both cases.
            if("COURSE".equals(activityInfo.getActivityType()) && activityInfo.getScore() != null && activityInfo.getScore() > 0){
                holder.scoreTextView.setVisibility(View.VISIBLE);
            }else{
                holder.scoreTextView.setVisibility(View.GONE);
            }
        }
        // The portrait is loaded through ImageLoader with the default head image resource, unlike
        // the poster, which goes straight to Glide.
        ImageLoader.setRoundImageView(holder.anchorPortraitImageView, activityInfo.getAnchorFaceUrl(), R.drawable.user_head_img_default_cover, mContext);
        holder.anchorNameTextView.setText(activityInfo.getAnchorName());
        holder.nameTextView.setText(activityInfo.getActivityName());
        //锁的显示与隐藏
        if(activityInfo == null || !StringUtils.isNotBlank(activityInfo.getPassword())){
            // The lock is shown only when the activity has a non-blank password.
            holder.lockImageView.setVisibility(View.GONE);
        }else{
            holder.lockImageView.setVisibility(View.VISIBLE);
        }
        // The date pattern comes from the live_format string resource, so it can differ with the
        // app's resource locale.
        String format = mContext.getString(R.string.live_format);
        Long startTime = activityInfo.getStartTime();
        String startTimeStr = DateUtil.formatDate(startTime, format);
        holder.broadcastTimeTextView.setText(startTimeStr);
    }

}
