/*
 * One page of a paged query: page number, page size and sort name go out with the request, and the
 * total and rows come back. pageNo starts at 1 and pageSize at 10.
 */
package com.galmetra.android.mc.comp.listview;

import java.util.List;

/**
 * 分页：请求时带页码（从1开始）、每页条数和排序字段，返回时带总数和本页的数据
 */
public class Page<T> {

    private int pageNo = 1;

    private int pageSize = 10;

    /**
     * BaseListViewAdapter compares this with its loaded item count to decide whether another page
     * exists.
     */
    private long total;

    private List<T> rows;

    private String sortName;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }
}
