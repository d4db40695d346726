/*
 * Shows the monthly hot-ranking course list and opens a course on click. onLoad sends no paging
 * values: it fetches the whole ranking with the MONTH argument and puts it into the page it was
 * given. Clicks, the access check and the presenter callbacks take the same path as the other
 * course list fragments. The clicked course is kept in a static field, this adapter is handed to
 * the host ElsIndexActivity, and checkUserCanLoadCourse acts on the kept course.
 */
package com.galmetra.android.defaults.els.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.els.adapter.ElsListAdapter;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.presenter.ElsCourseInfoPresenter;
import com.galmetra.android.defaults.els.ui.ElsIndexActivity;
import com.galmetra.android.defaults.els.ui.detail.ElsDetailActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.view.ElsCourseInfoView;
import com.galmetra.android.defaults.home.ui.HomeFragment;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.util.List;

/**
 * els课程-->排行页面
 */

public class ElsTopRankingFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {
    /**
     * Static, so all instances share one value. It is set on each click and read in
     * checkUserCanLoadCourse.
     */
    private static ElsCourseInfo elsCourseInfo;
    private ElsListAdapter elsTopRankingAdapter;// ELS课程排行adapter
    private TbcListView listview;
    private Fragment mFragment;

    public static ElsTopRankingFragment newInstance() {
        return new ElsTopRankingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_top_ranking_fragment, container, false);
        initData();
        // mFragment must be set before initView, whose click listener calls
        // mFragment.getActivity().
        initView(view);
        return view;
    }

    private void initView(View view) {
        //获取listview
        listview = view.findViewById(R.id.top_ranking_courses_list);
        //给listview填充adapter
        elsTopRankingAdapter = new ElsListAdapter(listview, getContext());
        listview.setAdapter(elsTopRankingAdapter);
        // 请求数据的具体逻辑
        elsTopRankingAdapter.setOnLoadListener(new ElsListAdapter.onLoadListener() {
            @Override
            public Page<ElsCourseInfo> onLoad(Page<ElsCourseInfo> page) throws Exception {
                // No page number or size is sent. Each onLoad call fetches the full MONTH ranking
                // again and returns the same page object with its rows replaced by that list.
                ElsService elsService = ServiceManager.getCallService(ElsService.class);
                List<ElsCourseInfo> elsCourseInfoList = elsService.loadHotRankCourseList("MONTH").execute().body();
                page.setRows(elsCourseInfoList);
                return page;
            }
        });
        // Called after the loader is registered, so the adapter can ask it for data.
        elsTopRankingAdapter.updateData(true);
        listview.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> adapterView, View view, int position, long l) {
                elsCourseInfo = (ElsCourseInfo) adapterView.getItemAtPosition(position);
                if (elsCourseInfo != null) {
                    ((ElsIndexActivity)getActivity()).listAdapter = elsTopRankingAdapter;
                    ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(),
                            ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()),
                            mFragment.getActivity());
                }
            }
        });
    }

    private void initData() {
        mFragment = this;
    }

    @Override
    protected ElsCourseInfoPresenter initPresenter() {
        return new ElsCourseInfoPresenter(this);
    }

    @Override
    public void showCourseInfo(ElsCourseInfo elsCourseInfo) {
        Intent intent = new Intent();
        intent.setClass(mFragment.getActivity(), ElsDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseinfo", elsCourseInfo);
        intent.putExtras(bundle);
        mFragment.startActivity(intent);
    }

    @Override
    public void checkUserCanLoadCourse(ElsCourseVerification elsCourseVerification) {
        // Unboxing a null Boolean would throw, so a missing hasAuth is mapped to false first.
        boolean hasAuth = elsCourseVerification.getHasAuth() == null ? false : elsCourseVerification.getHasAuth();
        // For the corp flagged by HomeFragment.checkIsZoDZCorp, the result is final: a toast
        // without permission, otherwise the kept course opens with its resource protocol. For any
        // other corp, the check restarts with the kept course's id and status.
        if(HomeFragment.checkIsZoDZCorp) {
            if(!hasAuth) {
                ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
            } else {
                ElsNativeUtil.openElsMainActivity(mFragment, elsCourseInfo,
                        elsCourseVerification.getResourceProtocol());
            }
        } else {
            ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(),
                    ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()),
                    mFragment.getActivity());
        }
    }

    @Override
    public void showOpenPhoneCourseStudyRecord(ElsCourseInfo elsCourseInfo) {

    }

    @Override
    public void showApplyCourse() {

    }

    @Override
    public void showErrorMessage(AppErrorInfo appErrorInfo) {
        // Only an error code that contains the no-privilege phrase becomes the permission toast;
        // the rest use the base class's error display.
        if(appErrorInfo.getErrorCode().contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
        } else {
            super.showErrorMessage(appErrorInfo);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
