/*
 * Binds each CourseListDetail to one course list row. convert fills the title, a formatted period
 * and score line, the cover image and a status tag, then shows or hides a PC-only tip based on the
 * item's terminal field. The status tag is visible only for the SELECTED state; every other value,
 * including null, hides it.
 */
package com.galmetra.biz.course.ui.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmetra.biz.course.R
import com.galmetra.biz.course.mvp.model.bean.CourseListBean.CourseListDetail
import com.galmetra.lib.base.glide.ImageLoaderUtils
import com.galmetra.lib.base.utils.ResUtils
import kotlinx.android.synthetic.main.biz_course_index_fragment_list_item.view.*

class CourseIndexListAdapter(data: ArrayList<CourseListDetail>) :
        BaseQuickAdapter<CourseListDetail, BaseViewHolder>(R.layout.biz_course_index_fragment_list_item , data) {

    override fun convert(holder: BaseViewHolder, item: CourseListDetail) {
        holder.itemView.apply {
            tvCourseIndexListItemName.text = item.courseTitle
            // The resource string gets period and score as strings, so a period of 12 and a score
            // of 3.5 are passed as "12" and "3.5".
            tvCourseIndexListItemDesc.text = ResUtils.getString(R.string.biz_course_index_list_des, item.coursePeriod.toString() , item.score.toString())
            ImageLoaderUtils.loadImage(context, ivCourseIndexListItemPic, item.coverImgUrl, R.drawable.biz_course_list_img_default, 6)
            setCourseStatusView(tvCourseIndexListItemType, item.courseStatus)
            // The tip is hidden only when terminal is non-empty and contains the substring
            // ANDROID; a null or empty terminal shows it.
            if (!item.terminal.isNullOrEmpty() && item.terminal.contains("ANDROID")) {
                tvCourseIndexListItemPCTips.visibility = View.GONE
            } else {
                tvCourseIndexListItemPCTips.visibility = View.VISIBLE
            }
        }
    }

    private fun setCourseStatusView(view: TextView , type: String?) {
        // Rows are recycled, so every branch sets visibility explicitly; without the GONE branches
        // a reused row could keep a previous item's SELECTED tag.
        when (type) {
            "SELECTED" -> {
                view.visibility = View.VISIBLE
                view.text = "已选"
                view.setBackgroundResource(R.drawable.biz_course_list_green_tag)
            }
            "APPLYING" -> {
                view.visibility = View.GONE
            }
            "UNCHECKED" -> {
                view.visibility = View.GONE
            }
            "IN_PROGESS" -> {
                view.visibility = View.GONE
            }
            "REPULSE" -> {
                view.visibility = View.GONE
            }
            "FINISHED" -> {
                view.visibility = View.GONE
            }
            else -> view.visibility = View.GONE
        }
    }
}
