/*
 * Runs the exam JS bridge requests. Each contract method calls ExamJSBridgeModel, registers the
 * subscription through addSubscription and reports back to mRootView. mRootView may be null, so
 * every callback uses a safe call. A save is fire-and-forget, while a submit shows loading and
 * passes its Boolean result to the view. The loading indicator opened by submitExamAnswer is
 * closed by its own error branch or by the doFinally in getExamScoreWhenSubmitSuccess.
 */
package com.galmetra.biz.exam.mvp.presenter

import com.galmetra.biz.exam.mvp.contract.ExamJSBridgeContract
import com.galmetra.biz.exam.mvp.model.ExamJSBridgeModel
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.exception.ExceptionHandle

class ExamJSBridgePresenter : BasePresenter<ExamJSBridgeContract.View>(), ExamJSBridgeContract.Presenter {

    private val examJSBridgeModel: ExamJSBridgeModel by lazy { ExamJSBridgeModel() }

    override fun holdExamAnswer(examInfo: Any) {
        // Both callbacks are empty, so the save result and any error are ignored and the view is
        // never told.
        addSubscription(
                examJSBridgeModel.saveMyExam(examInfo)
                        .subscribe({
                        }, {
                        })
        )
    }

    override fun submitExamAnswer(examInfo: Any) {
        addSubscription(
                examJSBridgeModel.submitExam(examInfo).doOnSubscribe { mRootView?.showLoading() }
                        .subscribe({
                            // The !! requires bizResult to be non-null, and loading stays visible
                            // on this success path.
                            mRootView?.submitExamAnswerResult(it.bizResult!!)
                        }, {
                            mRootView?.showToast(ExceptionHandle.handleMessage(it))
                            mRootView?.dismissLoading()
                        })
        )
    }

    /**
     * 获取考試信息
     */
    override fun getExamInvigilateInfo(examId: String) {
        // An error is shown as a toast. The view receives bizResult as-is, possibly null.
        addSubscription(
                examJSBridgeModel.invigilateInfo(examId)
                        .subscribe({
                            mRootView?.getExamInvigilateInfoResult(it.bizResult)
                        }, {
                            mRootView?.showToast(ExceptionHandle.handleMessage(it))
                        })
        )
    }

    override fun getExamScoreWhenSubmitSuccess(resultId: String) {
        addSubscription(
                examJSBridgeModel.viewSubmitExamScore(resultId)
                        .doFinally { mRootView?.dismissLoading() }
                        .subscribe({
                            mRootView?.getExamScoreWhenSubmitSuccessResult(it.bizResult)
                        }, {
                            mRootView?.showToast(ExceptionHandle.handleMessage(it))
                        })
        )
    }
}
