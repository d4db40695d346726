/*
 * Lists today's tasks as rows of title plus module name, and routes each tap by task type code to
 * one of three listener callbacks. The listener is optional and set after construction; until it
 * is set, taps do nothing. updateData replaces the list and redraws all rows, and a null list
 * yields zero rows.
 */
package com.galmetra.android.defaults.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.task.domain.TodayTaskInfo;

import java.util.List;

/**
 * 首页今日任务：标题与所属模块；点击按任务类型交给 OnTaskClickListener
 * （up_my_course 课程任务，els_course_center 微课任务，其余为模块任务）
 */
public class HomeTodayTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TodayTaskInfo> mTasks;
    private final Fragment mFragment;
    /**
     * Set through setOnTaskClickListener and may stay null.
     */
    private OnTaskClickListener mListener;

    public HomeTodayTaskAdapter(List<TodayTaskInfo> tasks, Fragment fragment) {
        mTasks = tasks;
        mFragment = fragment;
    }

    public void setOnTaskClickListener(OnTaskClickListener listener) {
        mListener = listener;
    }

    public void updateData(List<TodayTaskInfo> tasks) {
        mTasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_today_task_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TodayTaskInfo task = mTasks.get(position);
        ((TextView) holder.itemView.findViewById(R.id.home_today_task_item_title)).setText(task.getTaskTitle());
        ((TextView) holder.itemView.findViewById(R.id.home_today_task_item_type)).setText(MobileAppUtil.getAppName(task.getTaskTypeCode()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked when the tap happens, so a listener set after binding still receives
                // taps on rows already shown.
                if (mListener == null) {
                    return;
                }
                // Module and micro tasks get the tapped view's context; course tasks get the
                // fragment's activity instead.
                Context context = v.getContext();
                // Example: a task with type code els_course_center goes to onMicroTaskClick with
                // its resource id, while any code other than the two tested here falls through to
                // onModelTaskClick with code, title and id.
                if ("up_my_course".equals(task.getTaskTypeCode())) {
                    mListener.onCourseTaskClick(task.getResourceId(), mFragment.getActivity());
                } else if ("els_course_center".equals(task.getTaskTypeCode())) {
                    mListener.onMicroTaskClick(task.getResourceId(), context);
                } else {
                    mListener.onModelTaskClick(task.getTaskTypeCode(), task.getTaskTitle(), task.getResourceId(), context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTasks == null ? 0 : mTasks.size();
    }

    /**
     * Implemented by the host screen; exactly one method runs per tap.
     */
    public interface OnTaskClickListener {
        void onModelTaskClick(String taskTypeCode, String taskTitle, String resourceId, Context context);

        void onMicroTaskClick(String resourceId, Context context);

        void onCourseTaskClick(String resourceId, Activity activity);
    }
}
