package com.pellezo.me.domain;

import java.io.Serializable;

/**
 * Paging fields shared by the list models (BuildListModel, CollectListModel, ...); each of them
 * adds its own Data list.
 */
public class PageBaseModel implements Serializable {
    private int PageIndex;
    private int PageSize;
    private int TotalRecord;
    private int TotalPage;

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getTotalRecord() {
        return TotalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        TotalRecord = totalRecord;
    }

    public int getTotalPage() {
        return TotalPage;
    }

    public void setTotalPage(int totalPage) {
        TotalPage = totalPage;
    }
}
