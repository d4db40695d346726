/*
 * Lists featured courses in a paged list and opens one when the user clicks it. The adapter asks
 * the onLoad listener for each page, which fetches ten courses per page from ElsService. A click
 * stores the course in a static field, hands this fragment's adapter to the host ElsIndexActivity
 * and starts the access check through ElsNativeUtil. The presenter then answers through
 * checkUserCanLoadCourse, showCourseInfo or showErrorMessage, and the stored course is what
 * checkUserCanLoadCourse opens.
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
 * els课程-->优品课程
 */

public class ElsExcellentFragment extends BaseMVPFragment<ElsCourseInfoPresenter> implements ElsCourseInfoView {

    /**
     * Static, so every instance of this fragment shares it. It holds the last clicked course,
     * which checkUserCanLoadCourse reads when the check result arrives.
     */
    private static ElsCourseInfo elsCourseInfo;
    private ElsListAdapter elsExcellentAdapter;//优品课程adapter
    private TbcListView listview;
    /**
     * Set to this in initData; the callbacks use it for getActivity and startActivity.
     */
    private Fragment mFragment;

    public static ElsExcellentFragment newInstance() {
        return new ElsExcellentFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_excellent_course_fragment, container, false);
        // initData runs before initView, so mFragment is set before the click listener can fire.
        initData();
        initView(view);
        return view;
    }

    private void initView(View view) {
        listview = view.findViewById(R.id.excellent_courses_list);
        //设置listview的adapter
        elsExcellentAdapter = new ElsListAdapter(listview, getContext());
        listview.setAdapter(elsExcellentAdapter);
        //请求加载数据的具体逻辑
        elsExcellentAdapter.setOnLoadListener(new ElsListAdapter.onLoadListener() {
            @Override
            public Page<ElsCourseInfo> onLoad(Page<ElsCourseInfo> page) throws Exception {
                // The incoming page doubles as the request: size is fixed at 10 and rows and sort
                // name are cleared. The service's response body is then returned in its place.
                page.setPageSize(10);
                page.setRows(null);
                page.setSortName(null);
                ElsService elsService = ServiceManager.getCallService(ElsService.class);
                return elsService.listExcellentCourse(page).execute().body();
            }
        });
        // Called only after setOnLoadListener, so the adapter already has its loader when it is
        // asked to update.
        elsExcellentAdapter.updateData(true);
        //列表项点击事件
        listview.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> adapterView, View view, int position, long l) {
                elsCourseInfo = (ElsCourseInfo) adapterView.getItemAtPosition(position);
                if (elsCourseInfo != null) {
                    ((ElsIndexActivity)getActivity()).listAdapter = elsExcellentAdapter;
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
        // A null hasAuth counts as no permission.
        boolean hasAuth = elsCourseVerification.getHasAuth() == null ? false : elsCourseVerification.getHasAuth();
        // The branch depends on the static HomeFragment.checkIsZoDZCorp flag. When it is set, the
        // result decides between a toast and opening the stored course with its resource protocol.
        // When it is not set, the same check starts again for the stored course.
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
        // Matches a substring of the error code. Only this text gets the permission toast; every
        // other error goes to the base handling.
        if(appErrorInfo.getErrorCode().contains("user has no privilege with this course")) {
            ActivityUtils.showShortToast(getContext(), R.string.have_no_permission);
        } else {
            super.showErrorMessage(appErrorInfo);
        }
    }
}
