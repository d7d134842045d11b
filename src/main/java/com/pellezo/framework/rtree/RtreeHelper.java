/*
 * Keeps two process-wide point R-trees of CloudDataModel, a summary tree and a data tree, which
 * the static initializer creates empty. The add methods grow them, and RequestCloud queries them
 * with the visible rectangle. Each point is placed at pointGeographic(longitude, latitude). Every
 * add replaces the static reference with the new tree returned by the library, whose trees are
 * immutable.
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

/**
 * rTree工具类
 */
public class RtreeHelper {

    private static final String TAG = RtreeHelper.class.getSimpleName();
    private static RTree<CloudDataModel, Point> summaryTree;//全国rTree
    private static RTree<CloudDataModel, Point> dataTree;//数据rTree

    static {
        init();
    }

    private static void init() {
        summaryTree = RTree.create();
        dataTree = RTree.create();
    }

    /**
     * 添加数据--第一层rTree
     *
     * @param listCloud
     */
    public static void addSummaryTree(List<CloudDataModel> listCloud) {

        MyLog.i(TAG, "Lbs全国总数据：" + listCloud.size());
        Point point;
        for (CloudDataModel item : listCloud) {

            point = Geometries.pointGeographic(item.getLongitude(), item.getLatitude());
            // Nothing removes duplicates. An item added twice is stored twice, and a search
            // covering it returns it twice.
            summaryTree = summaryTree.add(item, point);
        }

        MyLog.i(TAG, "summaryTree总记录数：" + summaryTree.size());
    }

    /**
     * 返回区域内数据--第一层rTree
     *
     * @param rectangle
     */
    public static List<CloudDataModel> getSummaryTree(Rectangle rectangle) {

        List<CloudDataModel> listCloud = new ArrayList<CloudDataModel>();

        // Collects every point intersecting the rectangle, boundary included. The order follows
        // the tree's traversal, not insertion order.
        List<Entry<CloudDataModel, Point>> listRectangle = summaryTree.search(rectangle).toList().toBlocking().single();
        for (Entry<CloudDataModel, Point> item : listRectangle) {
            listCloud.add(item.value());
        }

        return listCloud;
    }

    /**
     * 添加数据--第二层rTree
     *
     * @param listCloud
     */
    public static void addDataTree(List<CloudDataModel> listCloud) {

        // Same insertion as addSummaryTree but into the data tree, without logging.
        Point point;
        for (CloudDataModel item : listCloud) {
            point = Geometries.pointGeographic(item.getLongitude(), item.getLatitude());
            dataTree = dataTree.add(item, point);
        }
    }

    /**
     * 添加数据--第二层rTree
     *
     * @param cloud
     */
    public static void addDataTree(CloudDataModel cloud) {

        Point point;
        // Single-item form of addDataTree. The returned tree must be assigned back, or the point
        // is lost.
        point = Geometries.pointGeographic(cloud.getLongitude(), cloud.getLatitude());
        dataTree = dataTree.add(cloud, point);
    }

    /**
     * 返回区域内数据--第二层rTree
     *
     * @param rectangle
     */
    public static List<CloudDataModel> getDataTree(Rectangle rectangle) {

        List<CloudDataModel> listCloud = new ArrayList<CloudDataModel>();

        // Searched first by RequestCloud above zoom 7. An empty result there makes RequestCloud
        // fall back to getSummaryTree.
        List<Entry<CloudDataModel, Point>> listRectangle = dataTree.search(rectangle).toList().toBlocking().single();
        for (Entry<CloudDataModel, Point> item : listRectangle) {
            listCloud.add(item.value());
        }

        return listCloud;
    }
}
