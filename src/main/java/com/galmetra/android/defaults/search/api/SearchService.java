package com.galmetra.android.defaults.search.api;

import com.galmetra.android.defaults.search.domain.SearchResult;
import com.galmetra.android.mc.comp.listview.Page;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 搜索接口
 */
public interface SearchService {

    /**
     * 按关键字搜索知识、课程、微课、专题，每类取一页
     *
     * @param page 页码和每类条数
     * @param keyword 关键字
     * @param searchType 要搜的类型，以 | 分隔（KM|COURSE|MICRO|SUBJECT）
     */
    @GET("v1/search/searchByKeyword.html")
    Observable<SearchResult> searchByKeyword(@Query("page") Page<SearchResult> page,
            @Query("keyword") String keyword, @Query("searchType") String searchType);
}
