/*
 * Shows a VIP course in two stages. Title, introduction and picture come straight from the
 * serialized course in the intent. Price and description then arrive from a getGoodsInfo request
 * keyed by the course's goods id. The request's Subscription is kept so onDestroy can stop its
 * callbacks.
 */
package com.galmetra.android.defaults.vip.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.vip.api.VipCourseService;
import com.galmetra.android.defaults.vip.domain.VipCourseDetailInfo;
import com.galmetra.android.defaults.vip.domain.VipCourseInfo;

import java.util.Collections;

import rx.Observer;
import rx.Subscription;

/**
 * VIP课程详情：列表传来的课程（extra vip_course_detail），及 getGoodsInfo 取得的商品详情
 */
public class VipCourseDetailActivity extends BaseAppCompatActivity {
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_course_detail);
        initFinishBtn(R.id.return_btn);
        // Required extra; without it the following lines dereference null.
        VipCourseInfo course = (VipCourseInfo) getIntent().getSerializableExtra("vip_course_detail");
        ((TextView) findViewById(R.id.app_webview_title_tv)).setText(R.string.vip_course);
        ((TextView) findViewById(R.id.vip_course_detail_title)).setText(course.getGoodsTitle());
        TextView introduce = (TextView) findViewById(R.id.vip_course_detail_introduce);
        introduce.setText(course.getIntroduce());
        // A null or empty introduction hides the view instead of leaving a blank gap.
        introduce.setVisibility(TextUtils.isEmpty(course.getIntroduce()) ? View.GONE : View.VISIBLE);
        // A failed or missing picture shows the default list image.
        Glide.with(this).load(course.getGoodsPic()).error(R.drawable.vip_course_list_default_img)
                .into((ImageView) findViewById(R.id.vip_course_detail_img));
        subscription = ServiceManager.getService(VipCourseService.class)
                .getGoodsInfo(Collections.singletonMap("goodsId", course.getGoodsId()))
                .compose(RxJavaUtil.<VipCourseDetailInfo>applySchedulers())
                .subscribe(new Observer<VipCourseDetailInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only toast the cause text; price and description keep their
                        // layout values.
                        ActivityUtils.showShortToast(VipCourseDetailActivity.this, ThrowableUtil.throwableToAppErrorInfo(e).getCause());
                    }

                    @Override
                    public void onNext(VipCourseDetailInfo info) {
                        ((TextView) findViewById(R.id.vip_course_detail_price)).setText(getString(R.string.vip_course_price, info.getGoodsPrice()));
                        ((TextView) findViewById(R.id.vip_course_detail_desc)).setText(info.getGoodsDesc());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further onNext or onError calls, which would otherwise touch the views of a
        // destroyed activity.
        subscription.unsubscribe();
    }
}
