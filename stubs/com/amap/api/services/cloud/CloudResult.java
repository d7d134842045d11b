/*
 * Stand-in for the AMap search SDK's CloudResult: one page of a cloud search and its query.
 */
package com.amap.api.services.cloud;

import java.util.ArrayList;

public final class CloudResult {

    /**
     * This stub has no getPageCount or getTotalCount, unlike AMap's CloudResult.
     */
    private final CloudSearch.Query query;
    private final ArrayList<CloudItem> clouds;

    CloudResult(CloudSearch.Query query, ArrayList<CloudItem> clouds) {
        this.query = query;
        this.clouds = clouds;
    }

    public CloudSearch.Query getQuery() {
        return query;
    }

    public ArrayList<CloudItem> getClouds() {
        return clouds;
    }
}
