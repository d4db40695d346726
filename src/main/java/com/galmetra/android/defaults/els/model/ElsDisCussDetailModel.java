/*
 * Deletes replies and posts new replies in a course discussion, handing results to the
 * ElsDiscussDetailPresenter passed in at construction. Each method gets ElsService from
 * ServiceManager, composes the request with RxJavaUtil.applySchedulers and subscribes an Observer
 * that forwards to the presenter. List positions never go to the server. They are carried in the
 * closure and returned on success so the presenter can update the right row.
 */
package com.galmetra.android.defaults.els.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.DecodeUtils;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.dis.domain.CommentConfig;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseCommentReply;
import com.galmetra.android.defaults.els.presenter.ElsDiscussDetailPresenter;

import rx.Observable;
import rx.Observer;

/**
 * 评论详情模型层
 */
public class ElsDisCussDetailModel extends BaseMVPModel {

    private ElsDiscussDetailPresenter mPresenter;

    public ElsDisCussDetailModel(ElsDiscussDetailPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 删除回复
     *
     * @param messageId 回复ID
     * @param position 在评论数据中的位置
     * @param floorPosition 楼层信息
     */
    public void deleteDiscuss(String messageId, int position, int floorPosition) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        // position and floorPosition are captured for the success callback only. An error is
        // ignored, so a failed delete produces no presenter callback at all.
        Observable<Void> observable = elsService.deleteDiscuss(messageId);
        observable.compose(RxJavaUtil.applySchedulers()).
                subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                        // donothing
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        // donothing
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        mPresenter.deleteReplySuccess(position, floorPosition);
                    }
                });
    }

    /**
     * 回复评论
     *
     * @param content 回复内容
     * @param config 回复评论的信息
     * @param courseId 课程ID
     */
    public void replyCourse(String content, final CommentConfig config, String courseId) {
        ElsService elsService = ServiceManager.getService(ElsService.class);
        Observable<ElsCourseCommentReply> observable = elsService
                .replyCourse(DecodeUtils.encodeMessage(content), config.messageId, courseId);
        // Unlike the subscription in deleteDiscuss, this one is kept in the inherited
        // mSubscription field.
        mSubscription = observable.compose(RxJavaUtil.applySchedulers()).
                subscribe(new Observer<ElsCourseCommentReply>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppErrorInfo appErrorInfo = ThrowableUtil
                                .throwableToAppErrorInfo(throwable);
                        mPresenter.addReplyCourseFailed(appErrorInfo);
                    }

                    @Override
                    public void onNext(ElsCourseCommentReply reply) {
                        // config is handed back with the reply so the presenter knows which
                        // comment was answered.
                        mPresenter.addReplyCourseSuccess(reply, config);
                    }
                });
    }

}
