/*
 * Holds two process-wide R-trees of cloud rows keyed by geographic point, a summary tree and a
 * point tree. Each add replaces the static reference with the tree that add returns, and each
 * search blocks until it has collected every entry whose point lies in the given rectangle.
 * Nothing here removes or deduplicates entries, so rows loaded twice are stored twice.
 */
package com.pellezo.framework.rtree;

import com.github.davidmoten.rtree.Entry;
import com.github.davidmoten.rtree.RTree;
import com.github.davidmoten.rtree.geometry.Geometries;
import com.github.davidmoten.rtree.geometry.Point;
import com.github.davidmoten.rtree.geometry.Rectangle;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.me.map.CloudDataModel;

import java.util.ArrayList;
import java.util.List;

public class CloudIndexHelper {

    private static final String tag = CloudIndexHelper.class.getSimpleName();
    /**
     * Both trees are reassigned on every add because the library's trees are immutable and add
     * returns a new tree.
     */
    private static RTree<CloudDataModel, Point> pointTree;
    private static RTree<CloudDataModel, Point> summaryTree;

    static {
        // Created once when the class loads, so searches work on empty trees before anything is
        // added.
        initTrees();
    }

    public static List<CloudDataModel> searchRegion(Rectangle bound) {
        List<CloudDataModel> list = new ArrayList<>();
        // toBlocking().single() waits for the full list, so the caller receives results
        // synchronously.
        List<Entry<CloudDataModel, Point>> entries = summaryTree.search(bound).toList().toBlocking().single();
        for (Entry<CloudDataModel, Point> entry : entries) {
            list.add(entry.value());
        }
        return list;
    }

    private static void initTrees() {
        summaryTree = RTree.create();
        pointTree = RTree.create();
    }

    public static void addPoint(CloudDataModel model) {
        // pointGeographic takes longitude first, then latitude.
        Point point = Geometries.pointGeographic(model.getLongitude(), model.getLatitude());
        pointTree = pointTree.add(model, point);
    }

    /**
     * Stores rows from the keyword search; CloudMarkerIndex reads them through searchRegion as its
     * fallback.
     */
    public static void addSummary(List<CloudDataModel> markers) {
        MyLog.i(tag, "Lbs全国总数据：" + markers.size());
        //添加从Lbs云返回的结果
        for (CloudDataModel marker : markers) {
            Point point = Geometries.pointGeographic(marker.getLongitude(), marker.getLatitude());
            summaryTree = summaryTree.add(marker, point);
        }
        MyLog.i(tag, "summaryTree总记录数：" + summaryTree.size());
    }

    /**
     * Same blocking search as searchRegion but over the point tree filled by grid searches.
     */
    public static List<CloudDataModel> searchPoints(Rectangle bound) {

        List<CloudDataModel> list = new ArrayList<>();
        List<Entry<CloudDataModel, Point>> entries = pointTree.search(bound).toList().toBlocking().single();
        for (Entry<CloudDataModel, Point> entry : entries) {
            list.add(entry.value());
        }
        return list;
    }

    /**
     * Stores rows from grid searches; it takes the same steps as addSummary but writes to the
     * point tree.
     */
    public static void addPoints(List<CloudDataModel> result) {
        //添加从Lbs云返回的结果
        for (CloudDataModel marker : result) {
            Point point = Geometries.pointGeographic(marker.getLongitude(), marker.getLatitude());
            pointTree = pointTree.add(marker, point);
        }
    }

}
