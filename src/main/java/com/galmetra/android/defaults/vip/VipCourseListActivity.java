/*
 * Shows the user's VIP courses in a paged list and opens a detail screen when an item is tapped.
 * It also cancels a purchased course through VipCourseService. The adapter loads the pages and
 * calls back into deleteCourse once the user confirms a deletion; on success the activity reloads
 * the list from the first page. The deletion request is kept in a field so that onDestroy can
 * unsubscribe it, and a progress bar covers the request from subscription until it ends.
 */
package com.galmetra.android.defaults.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.business.comp.TbcProgressBar;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.vip.api.VipCourseService;
import com.galmetra.android.defaults.vip.detail.VipCourseDetailActivity;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;
import com.galmetra.android.mc.comp.listview.TbcListView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;

/**
 *
 * VIP课程列表
 */

public class VipCourseListActivity extends BaseAppCompatActivity {

    private TbcListView vip_courses_list;
    private VipCourseListAdapter mAdapter;
    /**
     * Holds only the most recent deletion request; each deleteCourse call overwrites it, so
     * onDestroy can cancel only that one.
     */
    private Subscription subscription;
    /**
     * Replaced by a newly built bar on every showProgress call.
     */
    private TbcProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_course_list);
        initView();
        // Must run after initView, because it uses the list view that initView looks up.
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops callbacks that would otherwise update the adapter and show toasts
        // after the screen is gone.
        if(subscription!=null&&!subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    private void initView(){
        initFinishBtn(R.id.return_btn);
        vip_courses_list = (TbcListView) findViewById(R.id.vip_courses_list);

    }

    private void initEvent(){
        mAdapter = new VipCourseListAdapter(vip_courses_list, this);
        vip_courses_list.setAdapter(mAdapter);
        vip_courses_list.setOnItemClickListener(new TbcFastClickUtil() {
            @Override
            protected void onNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(VipCourseListActivity.this,VipCourseDetailActivity.class);
                // The cast relies on the adapter holding VipCourseInfo items; the object is passed
                // to the detail screen as an intent extra.
                VipCourseInfo vipCourseInfo  = (VipCourseInfo) parent.getItemAtPosition(position);
                intent.putExtra("vip_course_detail",vipCourseInfo);
                startActivity(intent);
            }
        });
        vip_courses_list.setDefalutEmptyView(null);
        // Starts the first load as a refresh, which shows the loading state and fetches the first
        // page.
        mAdapter.updateData(true);
    }

    public void deleteCourse(VipCourseInfo bean) {
        final VipCourseService service = ServiceManager.getService(VipCourseService.class);
        // The course is identified by its order item id and code item id together.
        Observable<VipCourseInfo> observable = service.removeGoodsBySelf(bean.getOrderItemId(),bean.getCodeItemId());
        subscription = observable
                .compose(RxJavaUtil.applySchedulers())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs when the subscription starts, so the bar is visible for the whole
                        // request.
                        showProgress();
                    }
                })
                .doAfterTerminate(new Action0() {
                    @Override
                    public void call() {
                        // Runs after both completion and error, so the bar is hidden in either
                        // case.
                        hideProgress();
                    }
                })
                .subscribe(new Subscriber<VipCourseInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is converted to AppErrorInfo and its cause text is shown; the
                        // list is left as it was.
                        ActivityUtils.showShortToast(VipCourseListActivity.this, ThrowableUtil.throwableToAppErrorInfo(e).getCause());
                    }

                    @Override
                    public void onNext(VipCourseInfo vipCourseInfo) {
                        // The returned object is not used; any successful result triggers a full
                        // reload from the first page.
                        mAdapter.updateData(true);
                    }
                });
    }

    /**
     * 加载条显示
     */
    public void showProgress() {
        progressBar = new TbcProgressBar.Builder().createOn(this)
                .build();
        progressBar.show();
    }

    /**
     * 加载条隐藏
     */
    public void hideProgress() {
        // The null check covers a call to hideProgress made before any showProgress.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

}
