/*
 * Pages through a cloud table query, either by keyword or by a rectangular grid cell, collecting
 * rows until a limit is reached or a short page arrives, then stores them in the spatial indexes.
 * A public search call resets state and requests page 0; CloudDataLoaderListener receives each
 * page, appends it, and either increments page and calls searchNextPage or calls onSearchComplete.
 * The mode field picks which query repeats and what completion does: keyword mode stores rows as
 * summaries, grid mode stores points and notifies the callback.
 */
package com.pellezo.framework.rtree;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.pellezo.framework.utils.CloudSearchEx;
import com.pellezo.framework.utils.DateHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.map.CloudDataModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CloudDataLoader {

    private final String tag = CloudDataLoader.class.getSimpleName();
    private String tableId;
    private CloudSearchEx searcher;
    private Context context;
    private String keyword;
    /**
     * results, limit, page and pageSize are package-visible because the listener reads and updates
     * them between pages.
     */
    List<CloudDataModel> results;
    int limit;
    int page = 0;
    int pageSize = 100;
    private MapGridHelper.GridInfo gridInfo;
    private GridResultListener callback;
    private CloudDataLoaderListener listener;
    private List<LatLonPoint> points;
    private final String timestampField = "Timestamp";
    /**
     * 0 selects the keyword query and 1 the grid query; set by searchKeyword and searchGrid, read
     * while paging and completing.
     */
    private int mode = 0;
    /**
     * Days back from today at which the query window starts; loaded from shared settings in init.
     */
    private int expireDaySpan = 1;
    /**
     * Upper bound of the timestamp filter; may be overridden from shared settings in init.
     */
    private long maxTimestamp = Long.MAX_VALUE;
    /**
     * Lower bound of the timestamp filter, recomputed at the start of every search.
     */
    private long minTimestamp = Long.MIN_VALUE;

    public CloudDataLoader(){
        init();
    }

    private void init() {
        results = new ArrayList<>();
        listener = new CloudDataLoaderListener(this);

        tableId = SharedHelper.getString("PARAM_AMAP_MOMENT_TABLEID");
        context = MyApplication.getInstance().getBaseContext();

        // A missing setting defaults to "0"; a stored value that is not an integer makes parseInt
        // throw from the constructor.
        expireDaySpan = Integer.parseInt(SharedHelper.getString("PARAM_MOMENT_EXPIRE_DAY_SPAN", "0"));
        // The default string is Long.MAX_VALUE in decimal, so without a stored value the upper
        // bound excludes nothing.
        maxTimestamp = Long.parseLong(SharedHelper.getString("PARAM_MOMENT_MAX_QYERY_TIMESTAMP", maxTimestamp + ""));

        searcher = new CloudSearchEx(context);
        searcher.setListener(listener);
    }

    private void searchByKeyword() {
        searcher.executeCloudSearch(this.tableId, keyword, timestampField, minTimestamp, maxTimestamp, page, pageSize, timestampField);
    }

    private void searchByGrid() {
        searcher.executeCloudSearch(this.tableId, points, timestampField, minTimestamp, maxTimestamp, page, pageSize, timestampField);
    }

    /**
     * Called by the listener after it increments page; repeats whichever query the current mode
     * selects, and any other mode value sends no request.
     */
    final void searchNextPage() {
        switch (mode) {
            case 0:
                searchByKeyword();
                break;
            case 1:
                searchByGrid();
                break;
        }
    }

    /**
     * Rows are added to the index before any callback fires. In grid mode the callback gets
     * onGridLoaded for a non-empty list and onGridEmpty otherwise; keyword mode has no callback.
     */
    final void onSearchComplete() {
        switch (mode) {
            case 0:
                MyLog.i(this.tag, "全国数据请求成功：" + results.size());
                CloudIndexHelper.addSummary(results);
                break;
            case 1:
                MyLog.i(this.tag, "地理格子数据请求成功：" + results.size());
                CloudIndexHelper.addPoints(results);
                if (callback != null) {
                    if (results.size() > 0) {
                        callback.onGridLoaded(gridInfo, results);
                    } else {
                        callback.onGridEmpty(gridInfo);
                    }
                }
                break;
        }
    }

    /**
     * Resets the result list and page, builds the two-corner point list from the cell, sets the
     * time window and requests the first page. A second call while an earlier search is still
     * paging replaces the shared fields that the pending responses will use.
     */
    public void searchGrid(MapGridHelper.GridInfo gridInfo, int limit, GridResultListener callback) {
        this.gridInfo = gridInfo;
        this.callback = callback;
        mode = 1;
        results = new ArrayList<>();
        this.limit = limit;
        page = 0;
        points = new ArrayList<>();
        points.add(new LatLonPoint(gridInfo.getTopLeft().getLatitude(), gridInfo.getTopLeft().getLongitude()));
        points.add(new LatLonPoint(gridInfo.getBottomRight().getLatitude(), gridInfo.getBottomRight().getLongitude()));

        long now = System.currentTimeMillis();
        // The lower bound is the date string DateHelper.getBeforeDay returns for today and
        // expireDaySpan, with time 00:00:00 appended, converted to epoch milliseconds.
        minTimestamp = DateHelper.stringToDate(DateHelper.getBeforeDay(DateHelper.dateToString(new Date(now)), expireDaySpan) + " 00:00:00").getTime();

        searchByGrid();
    }

    /**
     * Keyword counterpart of searchGrid: mode 0, fresh results, page 0 and the same time window;
     * completion stores rows as summaries and notifies no callback.
     */
    public void searchKeyword(String keyword, int limit) {
        mode = 0;
        results = new ArrayList<>();
        this.keyword = keyword;
        this.limit = limit;
        page = 0;
        long now = System.currentTimeMillis();
        minTimestamp = DateHelper.stringToDate(DateHelper.getBeforeDay(DateHelper.dateToString(new Date(now)), expireDaySpan) + " 00:00:00").getTime();

        searchByKeyword();
    }
}
