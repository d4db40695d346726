/*
 * Wraps the Umeng share SDK for live content. socializeShare opens a picker limited to WeChat
 * Moments and WeChat chat, while the wx*Share methods share straight to one WeChat target; both
 * use the poster URL as the image, or a bundled default cover when the URL is blank. tsCircleShare
 * skips Umeng and opens the in-app colleague-circle composer with a ColleagueShare, but only if
 * that feature is enabled. Every Umeng path reports back through CustomShareListener, which shows
 * success, failure or cancel toasts and marks a novice task done for type "KM".
 */
package com.galmetra.android.defaults.live.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.domain.ColleagueShare;
import com.galmetra.android.defaults.dis.ui.DisColleagueSendShareActivity;
import com.galmetra.android.defaults.me.util.NoviceTaskUtil;
import com.galmetra.android.defaults.share.constants.ShareMedia;
import com.galmetra.android.defaults.share.domain.ShareResult;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.character.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.lang.ref.WeakReference;

public class LiveShare {
    /**
     * Used for the ShareAction, for image loading and for starting the colleague-circle composer;
     * it is held for as long as this helper lives.
     */
    private Activity mActivity;

    public LiveShare(Activity activity) {
        mActivity = activity;
    }

    /**
     * 调用友盟分享
     *
     * @param shareTitle    分享标题
     * @param shareContent  分享内容
     * @param livePosterUrl 分享图标
     * @param shareWebUrl   分享链接
     */
    public void socializeShare(String shareTitle, String shareContent, String livePosterUrl, String shareWebUrl) {
        // Type is null here, so a share from the picker never completes the knowledge-map novice
        // task.
        UMShareListener mShareListener = new CustomShareListener(mActivity, null);
        UMImage image = null;
        // A blank poster URL falls back to the default cover drawable, so the share card always
        // carries an image.
        if (StringUtils.isNotBlank(livePosterUrl)) {
            image = new UMImage(mActivity, livePosterUrl);
        } else {
            image = new UMImage(mActivity, R.drawable.live_list_item_default_cover);
        }
        // setDisplayList limits the board to these two entries; open() shows it and leaves the
        // choice to the user, and the listener learns which platform was used.
        ShareAction mShareAction = new ShareAction(mActivity)
                .setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN)
                .withTitle(shareTitle).withText(shareContent)
                .withTargetUrl(shareWebUrl).withMedia(image).setCallback(mShareListener);
        mShareAction.open();
    }

    /**
     * 调用微信直接分享
     *
     * @param shareTitle    分享标题
     * @param shareContent  分享内容
     * @param livePosterUrl 分享图标
     * @param shareWebUrl   分享链接
     */
    public void wxFriendShare(String shareTitle, String shareContent, String livePosterUrl, String shareWebUrl) {
        // Delegates with a null type, so no novice task is completed.
        wxFriendShare(shareTitle, shareContent, livePosterUrl, shareWebUrl, null);

    }

    /**
     * 调用微信直接分享
     *
     * @param shareTitle    分享标题
     * @param shareContent  分享内容
     * @param livePosterUrl 分享图标
     * @param shareWebUrl   分享链接
     * @param type          知识地图参数
     */
    public void wxFriendShare(String shareTitle, String shareContent, String livePosterUrl, String shareWebUrl, String type) {
        // The type given here reaches onResult, where only "KM" has an effect.
        UMShareListener mShareListener = new CustomShareListener(mActivity, type);
        UMImage image = null;
        if (StringUtils.isNotBlank(livePosterUrl)) {
            image = new UMImage(mActivity, livePosterUrl);
        } else {
            image = new UMImage(mActivity, R.drawable.live_list_item_default_cover);
        }
        // setPlatform with share() sends straight to WeChat chat without showing the board that
        // open() shows.
        ShareAction mShareAction = new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN)
                .withTitle(shareTitle).withText(shareContent).withTargetUrl(shareWebUrl).withMedia(image).setCallback(mShareListener);
        mShareAction.share();
    }

    /**
     * 调用微信圈直接分享
     *
     * @param shareTitle    分享标题
     * @param shareContent  分享内容
     * @param livePosterUrl 分享图标
     * @param shareWebUrl   分享链接
     */
    public void wxCircleShare(String shareTitle, String shareContent, String livePosterUrl, String shareWebUrl) {
        // Delegates with a null type, so no novice task is completed.
        wxCircleShare(shareTitle, shareContent, livePosterUrl, shareWebUrl, null);

    }


    /**
     * 调用微信圈直接分享
     *
     * @param shareTitle    分享标题
     * @param shareContent  分享内容
     * @param livePosterUrl 分享图标
     * @param shareWebUrl   分享链接
     * @param type          知识地图所需参数
     */
    public void wxCircleShare(String shareTitle, String shareContent, String livePosterUrl, String shareWebUrl, String type) {
        UMShareListener mShareListener = new CustomShareListener(mActivity, type);
        UMImage image = null;
        if (StringUtils.isNotBlank(livePosterUrl)) {
            image = new UMImage(mActivity, livePosterUrl);
        } else {
            image = new UMImage(mActivity, R.drawable.live_list_item_default_cover);
        }
        // Same direct flow as wxFriendShare, but aimed at WeChat Moments.
        ShareAction mShareAction = new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withTitle(shareTitle).withText(shareContent).withTargetUrl(shareWebUrl).withMedia(image).setCallback(mShareListener);
        mShareAction.share();
    }

    /**
     * Shares a resource to the in-app colleague circle instead of through Umeng, and checks the
     * feature flag itself, so callers need not check it first.
     */
    public void tsCircleShare(String resourceId,
                              String imageUrl, String title,
                              String shareUrl,
                              String shareDescription, String resourceType) {
        // When the stored colleague-circle flag is false, only a centred toast appears and nothing
        // is launched.
        boolean isQuanOpen = WelcomeLocalDataSource.getEnabledColleague();
        if (isQuanOpen) {
            ColleagueShare shareKmDetail = new ColleagueShare();
            shareKmDetail.setResourceType(resourceType);
            shareKmDetail.setResourceId(resourceId);
            shareKmDetail.setImageUrl(imageUrl);
            shareKmDetail.setShareTitle(title);
            shareKmDetail.setShareUrl(shareUrl);
            shareKmDetail.setShareDescription(shareDescription);

            Intent intent = new Intent(mActivity, DisColleagueSendShareActivity.class);
            Bundle bundle = new Bundle();
            // ColleagueShare goes in as a Serializable under the key "shareKmDetail".
            bundle.putSerializable("shareKmDetail", shareKmDetail);
            intent.putExtras(bundle);
            // Only "KM" resources start the composer for a result with request code 108, so the
            // calling Activity's onActivityResult can react to knowledge-map shares. Other types
            // start it plainly and get nothing back.
            if ("KM".equals(resourceType)) {
                mActivity.startActivityForResult(intent, 108);
            } else {
                mActivity.startActivity(intent);
            }
        } else {
            ActivityUtils.showCenterShortToast(mActivity, "未开启同事圈功能");
        }
    }

    /**
     * Umeng callback that turns share outcomes into toasts; it keeps the Activity only through a
     * weak reference.
     */
    private class CustomShareListener implements UMShareListener {
        private WeakReference<Activity> mActivity;
        private String type;

        private CustomShareListener(Activity activity, String type) {
            mActivity = new WeakReference<Activity>(activity);
            this.type = type;
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Results from these platforms (MORE, SMS, email and the listed third-party services)
            // produce no toast and no novice task. Since this class only offers WEIXIN and
            // WEIXIN_CIRCLE, those two are the ones expected to pass.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.LINKEDIN
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                ShareResult shareResult = new ShareResult();
                shareResult.setShareState("success");
                ActivityUtils.showShortToast(mActivity.get(), ResourcesUtils.getString(R.string.live_share_success));
                // 知识地图分享成功后完成对应的新手任务
                if ("KM".equals(type)) {
                    // Type can only be "KM" when a caller used a five-argument wx*Share overload;
                    // socializeShare and the four-argument overloads always pass null.
                    NoviceTaskUtil.noviceTaskCompleted(mActivity.get(), "TASK_KM_SHARE", "km_user");
                }

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Same exclusion list as onResult, so failures on those platforms stay silent; the
            // throwable itself is never shown, only a fixed failure string.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.LINKEDIN
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                ShareResult shareResult = new ShareResult();
                shareResult.setShareState("fail");
                shareResult.setShareType(ShareMedia.mediaMap.get(platform));
                ActivityUtils.showShortToast(mActivity.get(), ResourcesUtils.getString(R.string.live_share_failed));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Unlike success and failure, a cancel is not filtered by platform, so its toast shows
            // for any platform.
            ShareResult shareResult = new ShareResult();
            shareResult.setShareState("cancel");
            shareResult.setShareType(ShareMedia.mediaMap.get(platform));
            ActivityUtils.showShortToast(mActivity.get(), ResourcesUtils.getString(R.string.live_cancel_share));
        }

    }
}
