/*
 * Receives a finished search result for display; its one method takes the whole SearchResult,
 * pages and apps together.
 */
package com.galmetra.android.defaults.search.view;

import com.galmetra.android.defaults.app.business.base.BaseMVPView;
import com.galmetra.android.defaults.search.domain.SearchResult;

/**
 * 搜索视图
 */
public interface SearchMainView extends BaseMVPView {

    void showSearchResultList(SearchResult result);
}
