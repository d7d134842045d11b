/*
 * Drives the loader's paging: each page is appended to the owner's results, and paging stops once
 * enough rows are collected or a page returns fewer than pageSize rows. Example: limit 250 and
 * pageSize 100 fetch pages 0, 1 and 2, stopping at 300 rows.
 */
package com.pellezo.framework.rtree;

import com.pellezo.framework.utils.CloudSearchEx;
import com.pellezo.me.map.CloudDataModel;

import java.util.ArrayList;
import java.util.List;

class CloudDataLoaderListener implements CloudSearchEx.OnCloudSearchExListener {

    final CloudDataLoader owner;

    CloudDataLoaderListener(CloudDataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(List<CloudDataModel> models) {

        try {
            owner.results.addAll(models);
            if (owner.results.size() >= owner.limit || models.size() < owner.pageSize) {
                owner.onSearchComplete();
            } else {
                owner.page++;
                owner.searchNextPage();
            }
        } catch (Exception exception) {
            owner.results = new ArrayList<>();
            owner.onSearchComplete();
        }
    }

}
