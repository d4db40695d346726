/*
 * Builds the task center home screen by fetching headline news, uncompleted counts and up to six
 * task lists, then handing the results to the attached view. The headline and count calls
 * subscribe to model observables, while getAllTask starts the six list fetches at once in a
 * coroutine. Each fetch first checks a feature switch, then gets its data either from a CC
 * component call or from the model's observable. Two suspend helpers turn the callback and
 * observable styles into awaited lists. Results reach mRootView on the main thread and are dropped
 * when the view is gone.
 */
package com.galmetra.biz.task.mvp.presenter

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponentCallback
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ObjectUtils
import com.google.gson.JsonParser
import com.galmetra.biz.task.mvp.contract.TaskIndexContract
import com.galmetra.biz.task.mvp.model.TaskIndexModel
import com.galmetra.biz.task.mvp.model.bean.MixH5ProjectBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskCourseBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskEvaluationBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskExamBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskStudyMapBean
import com.galmetra.biz.task.mvp.model.bean.OldTaskSurveyBean
import com.galmetra.biz.task.mvp.model.bean.TaskModuleBean
import com.galmetra.lib.base.base.BasePresenter
import com.galmetra.lib.base.net.BaseResponse
import com.galmetra.lib.base.utils.FunctionReleaseUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Action
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * <pre>
 *     desc   : 任务中心 首页 P
 * </pre>
 */
class TaskIndexPresenter : BasePresenter<TaskIndexContract.View>(), TaskIndexContract.Presenter {

    /**
     * The model is created on first use and then shared by every request this presenter makes.
     */
    private val taskIndexModel: TaskIndexModel by lazy { TaskIndexModel() }

    override fun getHeadlineNews() {

        // mRootView is null-checked because the view may be detached before the response arrives.
        // A failed request is taken here, so it leaves the headlines as they are.
        val disposable =
            taskIndexModel.headlineNews.subscribe({ result -> mRootView?.getHeadlineNewsResult(result.bizResult) }, {})
        addSubscription(disposable)
    }

    override fun getUnCompleteCountMap() {

        // Works like getHeadlineNews: an error is ignored, and a null mRootView means the view has
        // detached, so the result is dropped.
        val disposable =
            taskIndexModel.unCompleteCountMap.subscribe({ result -> mRootView?.getUnCompleteCountMapResult(result.bizResult) }, {})
        addSubscription(disposable)
    }

    override fun getAllTask() {
        GlobalScope.launch {
            try {
                val result = ArrayList<TaskModuleBean>()
                // All six fetches start before any await, so they run at the same time; the fixed
                // await order below only decides when each module is appended.
                val courseDeferred = async { getCourseCoroutine() }
                val studyMapDeferred = async { getStudyMapCoroutine() }
                val examDeferred = async { getExamCoroutine() }
                val mixH5ProjectDeferred = async { getMixH5Coroutine() }
                val surveyDeferred = async { getSurveyCoroutine() }
                val evaluationDeferred = async { getEvaluationCoroutine() }
                val courseRes = courseDeferred.await()
                if (courseRes.isNotEmpty()) {
                    // A module is added only when its list is non-empty. A switched-off feature or
                    // an empty response therefore leaves no module at all; for example, three
                    // course items give TaskModuleBean(6, "course", those three).
                    result.add(TaskModuleBean(6, "course", courseRes.toMutableList()))
                }
                val studyMapList = studyMapDeferred.await()
                if (studyMapList.isNotEmpty()) {
                    result.add(TaskModuleBean(5, "study_map", studyMapList.toMutableList()))
                }
                val examList = examDeferred.await()
                if (examList.isNotEmpty()) {
                    result.add(TaskModuleBean(4, "exam", examList.toMutableList()))
                }
                val mixH5ProjectList = mixH5ProjectDeferred.await()
                if (mixH5ProjectList.isNotEmpty()) {
                    result.add(TaskModuleBean(3, "mix_h5", mixH5ProjectList.toMutableList()))
                }
                val surveyList: ArrayList<OldTaskSurveyBean> = surveyDeferred.await()
                if (surveyList.isNotEmpty()) {
                    result.add(TaskModuleBean(2, "survey", surveyList.toMutableList()))
                }
                val evaluationList: ArrayList<OldTaskEvaluationBean> = evaluationDeferred.await()
                if (evaluationList.isNotEmpty()) {
                    result.add(TaskModuleBean(1, "evaluation", evaluationList.toMutableList()))
                }
                // The ArrayList sort uses TaskModuleBean's natural ordering, so the add order
                // above does not decide the final order.
                result.sort()
                // The coroutine runs on GlobalScope's default dispatcher, so view updates switch
                // to Main first.
                withContext(Dispatchers.Main) { mRootView?.updateAllTask(data = result) }
            } catch (e: Exception) {
                // An exception thrown by any awaited fetch ends the whole load, and the view gets
                // only the error, not partial results.
                withContext(Dispatchers.Main) { mRootView?.updateAllTaskError(e) }
            }
        }
    }

    /**
     * runBlocking lets this plain function wait on the suspending component call, blocking the
     * worker thread until the callback resumes it.
     */
    private fun getCourseCoroutine() = runBlocking {
        val result = arrayListOf<OldTaskCourseBean>()
        // When the feature switch is off, an empty list is returned and no component call is made.
        if (!FunctionReleaseUtils.hasMobileApp("els_mobile_my_course")) return@runBlocking result
        result.addAll(CC.obtainBuilder("biz_task_provide")
            .setActionName("task_course_task_provide")
            .build()
            .await4CCCallAsync<OldTaskCourseBean>())
        result
    }

    private fun getStudyMapCoroutine() = runBlocking {
        val result = arrayListOf<OldTaskStudyMapBean>()
        if (!FunctionReleaseUtils.hasMobileApp("els_my_road_map")) return@runBlocking result
        result.addAll(CC.obtainBuilder("biz_task_provide")
            .setActionName("task_study_map_task_provide")
            .build()
            .await4CCCallAsync<OldTaskStudyMapBean>())
        result
    }

    private fun getExamCoroutine() = runBlocking {
        val result = arrayListOf<OldTaskExamBean>()
        if (!FunctionReleaseUtils.hasMobileApp("ems_my_exam")) return@runBlocking result
        result.addAll(CC.obtainBuilder("biz_task_provide")
            .setActionName("task_exam_task_provide")
            .build()
            .await4CCCallAsync<OldTaskExamBean>())
        result
    }

    private fun getMixH5Coroutine() = runBlocking {
        val result = arrayListOf<MixH5ProjectBean>()
        if (!FunctionReleaseUtils.hasMobileApp("mix_h5")) return@runBlocking result
        // Mix H5 projects come from the model's observable rather than from a component action, so
        // they are collected through await4ObservableSubscribe.
        val minaFaceProjectList = taskIndexModel.minaFaceProjectList
        result.addAll(minaFaceProjectList.await4ObservableSubscribe())
        result
    }

    private fun getEvaluationCoroutine() = runBlocking {
        val result = arrayListOf<OldTaskEvaluationBean>()
        if (!FunctionReleaseUtils.hasMobileApp("oem_user")) return@runBlocking result
        result.addAll(CC.obtainBuilder("biz_task_provide")
            .setActionName("task_evaluation_task_provide")
            .build()
            .await4CCCallAsync<OldTaskEvaluationBean>())
        result
    }

    private fun getSurveyCoroutine() = runBlocking {
        val result = arrayListOf<OldTaskSurveyBean>()
        if (!FunctionReleaseUtils.hasMobileApp("qsm_user")) return@runBlocking result
        result.addAll(CC.obtainBuilder("biz_task_provide")
            .setActionName("task_survey_task_provide")
            .build()
            .await4CCCallAsync<OldTaskSurveyBean>())
        result
    }

    // Calls the component asynchronously and parses its JSON array result into a list of T
    private suspend inline fun <reified T> CC.await4CCCallAsync() = suspendCoroutine<List<T>> { continuation ->
        this.callAsync(IComponentCallback { _, result ->
            var courseBeans = arrayListOf<T>()
            // A failed component result is not an error here: the continuation still resumes, with
            // an empty list.
            if (result.isSuccess) {
                // The payload is read as a single string holding a JSON array.
                val data = result.getDataItemWithNoKey<String>("")
                if (ObjectUtils.isNotEmpty(data)) {
                    // Each array element is deserialized with the shared Gson instance into T,
                    // which is why the function is inline with a reified T.
                    val js = JsonParser.parseString(data)
                    js.asJsonArray.forEach { jsonElement ->
                        courseBeans.add(GsonUtils.getGson().fromJson(jsonElement, T::class.java))
                    }
                }
            }
            // Resuming happens once per callback, so every outcome, success or failure, ends the
            // suspension.
            continuation.resume(courseBeans)
        })
    }

    // Collects the emitted items and resumes with them once the observable terminates
    private suspend inline fun <T> Observable<BaseResponse<List<T>>>.await4ObservableSubscribe() =
        suspendCoroutine<List<T>> { continuation ->
            val data = ArrayList<T>()
            // doFinally runs once, on completion, error or disposal, so the coroutine resumes
            // exactly once with whatever items were gathered.
            val doFinallyAction = Action { continuation.resume(data) }
            this.doFinally(doFinallyAction).subscribe({
                // Only responses marked successful with a non-null bizResult add items, and the
                // empty error handler keeps a failure from being thrown.
                if (it.success) {
                    val valueData = it.bizResult
                    if (valueData != null) data.addAll(valueData)
                }
            }, {})
        }
}
