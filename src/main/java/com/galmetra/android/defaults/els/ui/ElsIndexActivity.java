/*
 * Hosts three course-list pages in a ViewPager with a matching row of three tabs, and keeps the
 * two in step both ways: tapping tab i moves the pager to page i, and each page change
 * re-highlights the tabs. The starting page comes from the launch intent. When a screen started
 * from this activity returns result 513, the list held in listAdapter is told to reload, provided
 * listAdapter has been set.
 */
package com.galmetra.android.defaults.els.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.els.adapter.ElsListAdapter;
import com.galmetra.android.defaults.els.ui.index.ElsExcellentFragment;
import com.galmetra.android.defaults.els.ui.index.ElsNewestFragment;
import com.galmetra.android.defaults.els.ui.index.ElsTopRankingFragment;

/**
 * 课程中心（up_my_course）：全部、精品与排行三个课程列表，左右切换；extra position 选定开始的一页。
 * 课程页返回 513 时重新加载打开该课程的列表（listAdapter）。
 */
public class ElsIndexActivity extends BaseAppCompatActivity {
    /** 最近一次打开课程的列表 */
    public ElsListAdapter listAdapter;
    /**
     * Tab views in page order, so index i here and index i in pages refer to the same list.
     */
    private final View[] mTabs = new View[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.els_index_activity);
        initFinishBtn(R.id.return_btn);
        final Fragment[] pages = {ElsNewestFragment.newInstance(), ElsExcellentFragment.newInstance(),
                ElsTopRankingFragment.newInstance()};
        final ViewPager pager = (ViewPager) findViewById(R.id.els_index_pager);
        // A limit of 2 (three pages minus one) keeps every page's fragment alive while another
        // page is shown, so switching tabs does not rebuild a list.
        pager.setOffscreenPageLimit(pages.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        int[] tabIds = {R.id.els_index_tab_newest, R.id.els_index_tab_excellent, R.id.els_index_tab_ranking};
        for (int i = 0; i < tabIds.length; i++) {
            final int position = i;
            mTabs[i] = findViewById(tabIds[i]);
            mTabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // An extra outside 0 to 2 matches no tab in selectTab, so no tab is highlighted.
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        // Sets the highlight directly instead of waiting for the page-change listener.
        selectTab(position);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any screen started from here that returns 513
        // triggers the reload.
        if (resultCode == 513 && listAdapter != null) {
            listAdapter.updateData(true);
        }
    }
}
