/*
 * Wraps the exam API calls that the JS bridge presenter uses, and applies the shared
 * SchedulerUtils.ioToMain() transformer to each returned Observable. The save and submit payloads
 * are passed through unchanged as Any. The two lookup calls each put their single id into a
 * one-entry map.
 */
package com.galmetra.biz.exam.mvp.model

import com.galmetra.biz.exam.api.ExamApiService
import com.galmetra.biz.exam.mvp.model.bean.ExamInvigilateInfoBean
import com.galmetra.biz.exam.mvp.model.bean.ExamScoreInfoBean
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.rx.scheduler.SchedulerUtils

import io.reactivex.rxjava3.core.Observable

class ExamJSBridgeModel {

    /**
     * The service is created lazily, so apiServiceInit runs only on the first request.
     */
    private val apiService: ExamApiService by lazy { apiServiceInit() }

    fun saveMyExam(examInfo: Any): Observable<BaseResponse<Boolean>> {
        return apiService.saveMyExam(examInfo).compose(SchedulerUtils.ioToMain())
    }

    fun submitExam(examInfo: Any): Observable<BaseResponse<Boolean>> {
        return apiService.submitExam(examInfo).compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取考試信息
     */
    fun invigilateInfo(examId: String): Observable<BaseResponse<ExamInvigilateInfoBean>> {
        // For example, an examId of "e1" is sent as the map {examId=e1}.
        val map = mapOf("examId" to examId)
        return apiService.invigilateInfo(map).compose(SchedulerUtils.ioToMain())
    }

    /**
     *  提交考试成功後查看成绩
     */
    fun viewSubmitExamScore(resultId: String): Observable<BaseResponse<ExamScoreInfoBean>> {
        val map = mapOf("resultId" to resultId)
        return apiService.viewSubmitExamScore(map).compose(SchedulerUtils.ioToMain())

    }

}
