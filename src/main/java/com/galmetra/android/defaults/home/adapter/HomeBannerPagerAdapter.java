/*
 * Pager adapter over a caller-supplied list of banner fragments: page i is list item i, and the
 * page count is the list size. The list is held rather than copied, so when the caller changes it
 * the adapter must be notified.
 */
package com.galmetra.android.defaults.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galmetra.android.defaults.home.ui.HomeBannerBarFragment;

import java.util.List;

/**
 * 首页轮播图：每页一个 HomeBannerBarFragment
 */
public class HomeBannerPagerAdapter extends FragmentStatePagerAdapter {
    private final List<HomeBannerBarFragment> mPages;

    public HomeBannerPagerAdapter(FragmentManager fm, List<HomeBannerBarFragment> pages) {
        super(fm);
        mPages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return mPages.get(position);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }
}
