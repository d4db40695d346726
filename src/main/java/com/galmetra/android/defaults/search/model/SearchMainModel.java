/*
 * Runs a keyword search through SearchService and hands the outcome to the presenter that created
 * this model. searchSourceByKeyword asks for the first page of four results, either across several
 * content types or, in mobile mode, across courses only. In mobile mode it also checks the locally
 * stored app list for names containing the keyword before it reports success. Errors are converted
 * to AppErrorInfo and passed to the presenter's failure callback, and the request's subscription
 * is kept in the inherited mSubscription field.
 */
package com.galmetra.android.defaults.search.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.RxJavaUtil;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.search.api.SearchService;
import com.galmetra.android.defaults.search.domain.SearchResult;
import com.galmetra.android.defaults.search.presenter.SearchMainPresenter;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;

/**
 * 搜索module处理
 */
public class SearchMainModel extends BaseMVPModel {
    /**
     * Receives every success and failure callback; set once by the constructor.
     */
    private SearchMainPresenter mSearchMainPresenter;

    public SearchMainModel(SearchMainPresenter searchMainPresenter) {
        this.mSearchMainPresenter = searchMainPresenter;
    }

    public void searchSourceByKeyword(final String keyword, final boolean searchMobile) {
        SearchService searchService = ServiceManager.getService(SearchService.class);
        Page<SearchResult> page = new Page<SearchResult>();
        page.setPageNo(1);
        // Only page 1 with 4 items is requested, so each search returns at most one short page.
        page.setPageSize(4);
        // Pipe-separated list of result types; mobile mode narrows it to COURSE alone.
        String searchType = "KM|COURSE|MICRO|SUBJECT";
        if (searchMobile) {
            searchType = "COURSE";
        }
        Observable<SearchResult> searchObservable = searchService.searchByKeyword(page, keyword,
                searchType);
        // Storing the subscription in mSubscription lets the base model keep hold of this request.
        mSubscription = searchObservable.compose(RxJavaUtil.applySchedulers()).subscribe(new
                Observer<SearchResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mSearchMainPresenter.searchResultFailed(ThrowableUtil.throwableToAppErrorInfo(e));
            }

            @Override
            public void onNext(SearchResult searchResult) {
                if (searchMobile) {
                    List<MobileApp> mobileApps = MobileAppLocalDataSource.getMobileAppList();
                    List<MobileApp> findedApp = new ArrayList<>();
                    for (MobileApp app : mobileApps) {
                        // A case-sensitive substring test on the app name, so keyword "Mail"
                        // matches "Mail Box" but not "mailbox".
                        if (app.getAppName().contains(keyword)) {
                            findedApp.add(app);
                        }
                    }
                    // The result's app list is replaced only when at least one app matched, so no
                    // match leaves whatever the service returned.
                    if (ListUtil.isNotEmptyList(findedApp)) {
                        searchResult.setMobileAppList(findedApp);
                    }
                }
                // Success is reported once for each emitted result, after the optional local app
                // merge.
                mSearchMainPresenter.searchResultSuccess(searchResult);
            }
        });
    }

    @Override
    protected void detachModel() {
        super.detachModel();
    }
}
