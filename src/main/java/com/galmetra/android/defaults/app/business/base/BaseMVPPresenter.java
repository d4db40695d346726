/*
 * Presenter base: attachView stores the view and creates a new model on each call; detachView
 * clears the view and ends the model's request but keeps the model object.
 */
package com.galmetra.android.defaults.app.business.base;

/**
 * presenter基类：绑定视图时创建model，解除绑定时一并解除model
 */
public abstract class BaseMVPPresenter<V, M extends BaseMVPModel> {

    protected V mView;

    protected M mModel;

    public void attachView(V view) {
        mView = view;
        mModel = initModel();
    }

    protected abstract M initModel();

    public void detachView() {
        mView = null;
        if (mModel != null) {
            mModel.detachModel();
        }
    }
}
