/*
 * Response of a keyword search: one Page of id and title items for each type, plus a list of
 * matching mobile apps, which is the only field with a setter.
 */
package com.galmetra.android.defaults.search.domain;

import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.mc.comp.listview.Page;

import java.util.List;

/**
 * 搜索结果：每类（知识、课程、微课、专题）一页，没有搜的类为 null；首页搜索另加匹配的应用
 */
public class SearchResult {

    /**
     * When a page is null, SearchMainRecyclerViewAdapter adds no rows for that type.
     */
    private Page<Item> km;

    private Page<Item> course;

    private Page<Item> micro;

    private Page<Item> subject;

    /**
     * Set through setMobileAppList, unlike the pages, which have getters only.
     */
    private List<MobileApp> mobileAppList;

    public Page<Item> getKm() {
        return km;
    }

    public Page<Item> getCourse() {
        return course;
    }

    public Page<Item> getMicro() {
        return micro;
    }

    public Page<Item> getSubject() {
        return subject;
    }

    public List<MobileApp> getMobileAppList() {
        return mobileAppList;
    }

    public void setMobileAppList(List<MobileApp> mobileAppList) {
        this.mobileAppList = mobileAppList;
    }

    /**
     * 一条结果：资源 id 和标题
     */
    public static class Item {

        /**
         * The id is passed on as the course or resource id when a result is opened.
         */
        private String id;

        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
