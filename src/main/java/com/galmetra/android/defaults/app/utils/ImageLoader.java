/*
 * Loads network images into ImageViews with Glide and shows the given resource while loading and
 * on failure. One form follows a Fragment's lifecycle; the other rounds the corners of the decoded
 * bitmap.
 */
package com.galmetra.android.defaults.app.utils;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * 网络图片加载（Glide），加载中和失败时显示默认图
 */
public class ImageLoader {

    public static void setImageView(ImageView imageView, String url, int defaultResId, Fragment fragment) {
        // Binding to the fragment lets Glide pause and cancel the request along with the fragment.
        Glide.with(fragment).load(url).placeholder(defaultResId).error(defaultResId)
                .into(imageView);
    }

    /**
     * 圆角封面图
     */
    public static void setRoundCornerCoverImage(final ImageView imageView, String url, int defaultResId) {
        // The radius is 4dp converted to pixels, for example 8px at density 2.0.
        final float radius = 4 * imageView.getResources().getDisplayMetrics().density;
        // asBitmap makes setResource receive a Bitmap that can be wrapped in a rounded drawable.
        // The request is tied to the view's context, not to a fragment.
        Glide.with(imageView.getContext()).load(url).asBitmap().placeholder(defaultResId)
                .error(defaultResId).into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory
                                .create(imageView.getResources(), resource);
                        drawable.setCornerRadius(radius);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }
}
