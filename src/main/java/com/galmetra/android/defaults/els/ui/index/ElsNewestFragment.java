/*
 * Lists the courses the user can select, newest first, and opens one on click. Each page request
 * asks for ten rows sorted by publishDate before calling listMyCanSelectCourse. A click saves the
 * course in a static field, gives the host ElsIndexActivity this adapter and starts the
 * ElsNativeUtil access check. The presenter's result comes back through checkUserCanLoadCourse,
 * showCourseInfo or showErrorMessage, which act on the saved course.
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

/**
 * els课程-->所有课程
 */

public class ElsNewestFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {

    /**
     * Static and shared across instances. It is the last clicked course, read later by
     * checkUserCanLoadCourse, so a check result applies to whichever course was clicked most
     * recently.
     */
    private static ElsCourseInfo elsCourseInfo;
    /**
     * Public, unlike the other fields, so code outside this class can reach this list's adapter.
     */
    public ElsListAdapter elsNewestAdapter;
    private TbcListView listView;
    private Fragment mFragment;

    public static ElsNewestFragment newInstance() {
        return new ElsNewestFragment();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_newest_els_fragment, container, false);
        initData();
        // initData goes first, so mFragment is already this when initView wires the click listener
        // that uses it.
        initView(view);
        return view;
    }

    private void initData() {
        mFragment = this;
    }

    private void initView(View view) {
        //获取listview
        listView = view.findViewById(R.id.all_courses_list);
        //给listview设置adapter
        elsNewestAdapter = new ElsListAdapter(listView, getContext());
        listView.setAdapter(elsNewestAdapter);
        //请求数据的具体逻辑
        elsNewestAdapter.setOnLoadListener(new ElsListAdapter.onLoadListener() {
            @Override
            public Page<ElsCourseInfo> onLoad(Page<ElsCourseInfo> page) throws Exception {

                // Only size and sort order change on the incoming page. Both filter arguments are
                // passed as null, and the response body becomes the page handed back.
                page.setPageSize(10);
                page.setSortName("publishDate");
                ElsService elsService = ServiceManager.getCallService(ElsService.class);
                return elsService.listMyCanSelectCourse(page, null, null).execute().body();
            }
        });
        // Comes after setOnLoadListener, so the loader is in place when the adapter updates.
        elsNewestAdapter.updateData(true);
        //item的点击事件
        listView.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> adapterView, View view, int position, long l) {
                elsCourseInfo = (ElsCourseInfo) adapterView.getItemAtPosition(position);
                if (elsCourseInfo != null) {
                    ((ElsIndexActivity)getActivity()).listAdapter = elsNewestAdapter;
                    ElsNativeUtil.checkUserCanLoadCourse(elsCourseInfo.getId(),
                            ElsNativeUtil.getCheckUserCanLoadCourse(elsCourseInfo.getCourseStatus()),
                            mFragment.getActivity());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // getHasAuth returns a Boolean, and null is treated as false.
        boolean hasAuth = elsCourseVerification.getHasAuth() == null ? false : elsCourseVerification.getHasAuth();
        // With checkIsZoDZCorp set, a missing permission shows a toast and a granted one opens the
        // saved course with the returned resource protocol. Without the flag, the access check
        // runs once more for the saved course.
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
        // A substring match on the error code. An error code containing that phrase shows
        // have_no_permission; anything else falls through to BaseMVPFragment.
        if(appErrorInfo.getErrorCode().contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
        } else {
            super.showErrorMessage(appErrorInfo);
        }
    }
}
