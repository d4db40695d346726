/*
 * Mediates between the search screen and SearchMainModel. loadData shows the progress indicator
 * and starts the model's search. The model later calls back into searchResultSuccess or
 * searchResultFailed, and each of these hides progress before it shows the results or the error.
 * initModel builds the model with this presenter as its callback target.
 */
package com.galmetra.android.defaults.search.presenter;

import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.search.domain.SearchResult;
import com.galmetra.android.defaults.search.model.SearchMainModel;
import com.galmetra.android.defaults.search.view.SearchMainView;

/**
 * 搜索主面板
 */
public class SearchMainPresenter extends BaseMVPPresenter<SearchMainView, SearchMainModel> {
    public SearchMainPresenter(SearchMainView view) {
        attachView(view);
    }

    @Override
    protected SearchMainModel initModel() {
        return new SearchMainModel(this);
    }

    public void loadData(String keyword, boolean searchMobile) {
        mView.showProgress();
        mModel.searchSourceByKeyword(keyword, searchMobile);
    }

    public void searchResultSuccess(SearchResult result) {
        mView.hideProgress();
        mView.showSearchResultList(result);
    }

    public void searchResultFailed(AppErrorInfo errorInfo) {
        mView.hideProgress();
        mView.showErrorMessage(errorInfo);
    }
}
