/*
 * Fills a TbcListView with the user's studied courses, fetched from MeService.myStudyCourseList.
 * updateData starts a background thread that calls loadData synchronously for the page that
 * getPage returns. It then hands the result to the base adapter's load handler in a Message,
 * passing null when no rows came back. The Message's what field tells a reload (1) from a further
 * page (0). getItemView inflates or reuses a row, and fillHolderWithData binds one MyCourseStudy
 * to it, hiding the whole row layout when the course's current step rate is "0".
 */
package com.galmetra.android.defaults.home.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.constants.MeQueryCondition;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.util.MeCourseUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import retrofit2.Call;

/**
 * 我的学习历史课程的对应列表适配器
 *
 */
public class HomeHistoryAdapter extends BaseListViewAdapter<MyCourseStudy> {
    private LayoutInflater mLayoutInflater;
    private Context context;
    /**
     * Fixed query settings, both set in the constructor: the sort field, and a comma-separated
     * list of course statuses that loadData passes on through the query condition.
     */
    private String courseStatus;
    private String sortName;

    public HomeHistoryAdapter(TbcListView listView, Context context) {
        super(listView);
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        sortName = "STUDYTIME";
        courseStatus = "STUDY,NOT_STARTED,HAS_EXPIRED,HAS_ENDED";
    }

    @Override
    public void updateData(final boolean reload) {
        // On reload, any footer is removed and the list is put into the LOADING state before the
        // fetch starts; a request for a further page leaves the footer as it is.
        if (reload) {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(listView.footerView);
            }
            listView.updateState(TbcListView.State.LOADING);
        }
        // loadData blocks on the network call, so it runs on a new thread, and the result reaches
        // the UI side only through the handler message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Page<MyCourseStudy> result = HomeHistoryAdapter.this.loadData(HomeHistoryAdapter.this.getPage(reload));
                // A null page, null rows and zero rows all become a null result, so the receiver
                // of the message has a single empty case to handle.
                if (result != null && result.getRows() != null && result.getRows().size() > 0) {
                    result.getRows();
                } else {
                    result = null;
                }

                Message msg = Message.obtain();
                msg.obj = result;
                // Lets the receiving handler tell a reload (what = 1) from a further page (what =
                // 0).
                msg.what = reload ? 1 : 0;
                HomeHistoryAdapter.this.getLoadDataHandler().sendMessage(msg);

            }
        }).start();
    }

    @Override
    public Page<MyCourseStudy> loadData(Page<MyCourseStudy> page) {
        Page<MyCourseStudy> result = null;
        // Each request asks for 20 rows sorted by the stored sort name; clearing rows keeps any
        // items the page object already held out of the request.
        page.setPageSize(20);
        page.setRows(null);
        page.setSortName(sortName);
        MeQueryCondition myCourseQueryCondition = new MeQueryCondition();
        myCourseQueryCondition.setCourseStatus(courseStatus);
        try {
            MeService meService = ServiceManager.getCallService(MeService.class);
            Call<Page<MyCourseStudy>> meCall = meService.myStudyCourseList(page, myCourseQueryCondition);
            // execute() runs the call synchronously on the current thread, which is why updateData
            // calls this method from its worker thread; Retrofit's body() is null for an
            // unsuccessful response.
            result = meCall.execute().body();
        } catch (Exception e) {
            // Any failure is logged and null is returned, which updateData treats the same as an
            // empty page.
            LogUtil.error("获取我的学习课程列表失败，接口为：myStudyCourseList", e);
        }
        return result;
    }

    @Override
    protected void updateMainView(Message msg) {

    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once, then cached in the view's
        // tag; a recycled convertView reuses the cached holder.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.me_course_item_new, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.courseName = (TextView) convertView.findViewById(R.id.native_course_name);
            viewHolder.currentStep = (TextView) convertView.findViewById(R.id.els_course_step);
            viewHolder.finishCondition = (TextView) convertView.findViewById(R.id.els_course_condition);
            viewHolder.courseCover = (ImageView) convertView.findViewById(R.id.native_course_cover);

            viewHolder.mustStudyText = (TextView) convertView.findViewById(R.id.els_img_must_study_text);
            viewHolder.canNotStudyText = (TextView) convertView.findViewById(R.id.els_can_not_study_text);

            viewHolder.linearLayout = (LinearLayout)convertView.findViewById(R.id.me_course_item_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        fillHolderWithData(viewHolder, itemList.get(position));
        return convertView;
    }

    /**
     * Holds a row's child views so that findViewById runs only when the row is first inflated.
     */
    private static class ViewHolder {
        TextView courseName;
        TextView currentStep;
        TextView finishCondition;
        ImageView courseCover;
        TextView mustStudyText;
        TextView canNotStudyText;
        LinearLayout linearLayout;
    }

    private void fillHolderWithData(ViewHolder viewHolder, MyCourseStudy nativeCourse) {

        // A step rate of "0" hides the row's layout instead of binding it; because rows are
        // recycled, the else branch must set VISIBLE again or a reused row would stay hidden.
        if (nativeCourse.getCurrentStepRate().equalsIgnoreCase("0")) {
            viewHolder.linearLayout.setVisibility(View.GONE);
        } else {
            viewHolder.linearLayout.setVisibility(View.VISIBLE);
            viewHolder.courseName.setText(nativeCourse.getCourseName());
            ImageLoader.setRoundCornerCoverImage(viewHolder.courseCover, nativeCourse.getCouserImage(), R.drawable.els_cover_default_transverse_img);
            // Step, completion-condition and study-type views are set only when course info is
            // present; otherwise they are left unchanged.
            if(nativeCourse.getCourseInfo() != null) {

                // A non-null score time makes the step text show the complete label instead of the
                // current step.
                if(nativeCourse.getGetScoreTime() != null) {
                    viewHolder.currentStep.setText(ResourcesUtils.getString(R.string.els_course_step,
                            ResourcesUtils.getString(R.string.my_course_complete)));
                }else {
                    // The current step is turned into a string by concatenation before
                    // MeCourseUtil converts it, so a null step is passed on as the string "null".
                    viewHolder.currentStep.setText(ResourcesUtils.getString(R.string.els_course_step,
                            MeCourseUtil.getCourseStep(""+nativeCourse.getCurrentStep())));
                }

                viewHolder.finishCondition.setText(ResourcesUtils.getString(R.string.els_complete_condition,
                        MeCourseUtil.getCourseStep(""+nativeCourse.getFinishCondition())));

                // The study type picks the badge: SELECTIVE shows the can-not-study text, MUST
                // shows the must-study text, and SELF hides both; any other value leaves both
                // badges as they were.
                if(nativeCourse.getCourseStudyType().equals("SELECTIVE")){
                    viewHolder.canNotStudyText.setVisibility(View.VISIBLE);
                    viewHolder.mustStudyText.setVisibility(View.GONE);
                } else if (nativeCourse.getCourseStudyType().equals("MUST")) {
                    viewHolder.mustStudyText.setVisibility(View.VISIBLE);
                    viewHolder.canNotStudyText.setVisibility(View.GONE);
                }else if (nativeCourse.getCourseStudyType().equals("SELF")) {

                    viewHolder.canNotStudyText.setVisibility(View.GONE);
                    viewHolder.mustStudyText.setVisibility(View.GONE);
                }

            }

        }
    }
}
