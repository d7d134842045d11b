/*
 * Callback for a grid search: the rows when any were found, otherwise only the cell, which also
 * happens when loading failed.
 */
package com.pellezo.framework.rtree;

import com.pellezo.me.map.CloudDataModel;

import java.util.List;

public interface GridResultListener {
    void onGridLoaded(MapGridHelper.GridInfo gridInfo, List<CloudDataModel> result);

    void onGridEmpty(MapGridHelper.GridInfo gridInfo);
}
