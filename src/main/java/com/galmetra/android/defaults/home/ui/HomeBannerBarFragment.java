/*
 * One banner page. newInstance stores the promotion's fields in the fragment's argument bundle,
 * and onCreateView reads them back and builds a center-cropped image view in code. A tap opens the
 * course through ElsNativeUtil when the promotion is a course with an id; otherwise it opens the
 * link in a web screen, and it does nothing when neither applies.
 */
package com.galmetra.android.defaults.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.mc.character.StringUtils;

/**
 * 首页轮播图的一页：推广的图片；点击时课程推广（sourceType COURSE）打开该课程，其余打开推广的链接
 */
public class HomeBannerBarFragment extends Fragment {
    private static final String SOURCE_TYPE = "sourceType";
    private static final String LINK_TITLE = "linkTitle";
    private static final String IMAGE_URL = "imageUrl";
    private static final String RESOURCE_ID = "resourceId";
    private static final String LINK_URL = "linkUrl";

    /**
     * popularizeId 只标识推广，页面不用它
     */
    public static HomeBannerBarFragment newInstance(String sourceType, String linkTitle, String imageUrl,
            String resourceId, String linkUrl, String popularizeId) {
        // Uses arguments rather than fields, since the framework restores a fragment's arguments
        // when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString(SOURCE_TYPE, sourceType);
        args.putString(LINK_TITLE, linkTitle);
        args.putString(IMAGE_URL, imageUrl);
        args.putString(RESOURCE_ID, resourceId);
        args.putString(LINK_URL, linkUrl);
        HomeBannerBarFragment fragment = new HomeBannerBarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read once and captured by the click listener; any absent key reads as a null string.
        final Bundle args = getArguments();
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.setImageView(image, args.getString(IMAGE_URL), R.drawable.els_cover_default_transverse_img, this);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: sourceType COURSE with a blank resourceId skips the course branch and,
                // if linkUrl is set, opens the link instead.
                if ("COURSE".equals(args.getString(SOURCE_TYPE)) && StringUtils.isNotBlank(args.getString(RESOURCE_ID))) {
                    ElsNativeUtil.checkUserCanLoadCourse(args.getString(RESOURCE_ID), getActivity());
                } else if (StringUtils.isNotBlank(args.getString(LINK_URL))) {
                    Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
                    // Uses the same title and url extra keys that ElsNativeUtil puts on the course
                    // screen intent.
                    intent.putExtra("title", args.getString(LINK_TITLE));
                    intent.putExtra("url", args.getString(LINK_URL));
                    startActivity(intent);
                }
            }
        });
        return image;
    }
}
