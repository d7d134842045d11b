/*
 * Holds the total record and page counts of a paged reply as ints, both 0 until set, so a reply
 * lacking them reads as an empty list with no pages.
 */
package com.pellezo.me.domain;

import java.io.Serializable;

/**
 * Paging fields shared by the list models (BuildListModel, CollectListModel, ...); each of them
 * adds its own Data list.
 */
public class PageBaseModel implements Serializable {
    private int TotalRecord;
    private int TotalPage;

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
