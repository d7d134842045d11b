/*
 * Thins out map markers so that their on-screen boxes do not overlap. Each candidate's latitude
 * and longitude are projected to a screen box through the MapView. The box is then checked against
 * the markers already accepted in hashBigMarker and hashSmallMarker, using the current projection
 * each time. getLargeMarker accepts at most one large marker per call and tells OnVacuateListener
 * which small markers it covers. getSmallMarker accepts every candidate that clears both maps.
 * cleanMarker empties the maps so placement can start over. init reads the screen size once, in
 * the constructor.
 */
package com.pellezo.framework.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.pellezo.framework.model.MapGridModel;
import com.pellezo.framework.model.VacuateModel;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.map.CloudDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VacuateHelper {
    private final String TAG = VacuateHelper.class.getSimpleName();

    //MapView
    private MapView mMapView;
    //上下文
    private Context mContext;

    private OnVacuateListener listener;
    //上次缩放级别
    private float lastZoom;
    //屏幕宽度
    private int width = 0;
    //屏幕高度
    private int height = 0;
    //状态栏高度
    private int statusBarHeight = 0;
    //矩形宽度
    private int rectangleWidth = 0;
    private int rectangleHeight = 0;
    //第一行高度
    private int firstRowHeight = 0;
    //列数
    private int columns = 5;
    //行数
    private int rows = 5;
    //之前屏幕内经纬度数据
    private HashMap<String, LatLng> hashLatLng = new HashMap<>();
    //之前屏幕内所有数据
    private HashMap<String, CloudDataModel> hashAllData;
    //网格大小
    private int gridWidth = 0;
    private int gridHeight = 0;
    /**
     * Size in pixels of the boxes for small markers, and of the boxes built around large markers
     * when a small candidate is tested against them.
     */
    private int gridSmallWidth = 150;
    private int gridSmallHeight = 150;
    //大图标记数据
    private HashMap<String,VacuateModel> hashBigMarker = new HashMap<>();
    //小图标记数据
    private HashMap<String,VacuateModel> hashSmallMarker = new HashMap<>();

    /**
     * gridWidth and gridHeight size the boxes for large markers and the cells from getMapGrid;
     * init runs last, so the screen size is known before any other call.
     */
    public VacuateHelper(Context mContext, MapView mMapView, int gridWidth,int gridHeight) {
        this.mContext = mContext;
        this.mMapView = mMapView;
        this.gridWidth = gridWidth;
        this.gridHeight = gridHeight;

        init();
    }

    /**
     * Two boxes overlap when, on each axis, the larger of the two minimums is at most the smaller
     * of the two maximums, so shared edges count. For example, x ranges 0–150 and 150–300 give 150
     * <= 150, which is an overlap.
     */
    private List<String> getIntersectSmallMarker(MapGridModel mGrid){
        List<String> list = new ArrayList<>();
        for (HashMap.Entry<String, VacuateModel> entry : hashSmallMarker.entrySet()) {
            VacuateModel model = entry.getValue();
            MapGridModel mgm = model.getMapGrid();
            // Each box is rebuilt from the stored LatLng, so it follows the map's current pan and
            // zoom rather than where the marker was when it was accepted.
            MapGridModel mgmNew = getPointByLatLng(model.getLatLng(), gridSmallWidth, gridSmallWidth);
            boolean isX = Math.max(mGrid.getMinX(),mgmNew.getMinX()) <= Math.min(mGrid.getMaxX(),mgmNew.getMaxX());
            boolean isY = Math.max(mGrid.getMinY(),mgmNew.getMinY()) <= Math.min(mGrid.getMaxY(),mgmNew.getMaxY());
            if (isX && isY){
                list.add(model.getId());
            }
        }
        return list;
    }

    /**
     * 获取区域的位置
     * @param minX
     * @param minY
     * @param maxX
     * @param maxY
     * @return
     */
    private HashMap<String,CloudDataModel> getLatLngByArea(int minX, int minY, int maxX, int maxY) {
        HashMap<String,CloudDataModel> hash = new HashMap<>();
        HashMap<String,CloudDataModel> hashCloud = new HashMap<>();
        for (HashMap.Entry<String, CloudDataModel> entry : hashCloud.entrySet()) {
            String dataId = entry.getKey().toString();
            CloudDataModel dataModel = entry.getValue();

            LatLng latLng = new LatLng(dataModel.getLatitude(),dataModel.getLongitude());
            PointF point = mMapView.toScreenLocation(latLng);
            float x = point.x;
            float y = point.y;

            if ( x >= minX && y >= minY
                    && x <= maxX && y <= maxY)
            {
                hash.put(dataId,dataModel);
            }
        }

        return hash;
    }

    /**
     * The bounds test includes the edges, and ids already in hashLatLng are skipped.
     */
    private List<LatLng> getLatLngByArea(List<CloudDataModel> listCloudDataModels, int minX, int minY, int maxX, int maxY){
        List<LatLng> listLatLng = new ArrayList<>();
        for (CloudDataModel model : listCloudDataModels) {
            LatLng latLng = new LatLng(model.getLatitude(),model.getLongitude());
            PointF point = mMapView.toScreenLocation(latLng);
            float x = point.x;
            float y = point.y;

            if ( x >= minX && y >= minY
                    && x <= maxX && y <= maxY)
            {
                String dataId = model.getDataId();
                if (!hashLatLng.containsKey(dataId)){
                    listLatLng.add(latLng);
                }
            }
        }
        return listLatLng;
    }

    /**
     * 地图移动时获取新增的数据
     * @param listCloudDataModels
     * @return
     */
    private List<CloudDataModel> getNewlyAddedData(List<CloudDataModel> listCloudDataModels) {
        List<CloudDataModel> list = new ArrayList<>();
        // The rectangle covers the full width and the height with the status bar removed.
        HashMap<String,CloudDataModel> hash =getLatLngByArea(0,0,width,height - statusBarHeight);
        for (CloudDataModel model : listCloudDataModels) {
            String dataId = model.getDataId();
            if (!hash.containsKey(dataId)) {
                list.add(model);
            }

            // Every model is stored, new or not, keyed by id, so a later model with the same id
            // replaces the earlier one.
            hashAllData.put(model.getDataId(), model);
        }
        return list;
    }

    /**
     * 获取状态栏高度
     * @return
     */
    private int getStatusBarHeight() {
        Resources resources = mContext.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * 获取网格
     * @return
     */
    public List<MapGridModel> getMapGrid(){
        List<MapGridModel> mList = new ArrayList<>();
        // Both counts use integer division, so a partial cell at the right or bottom edge gets no
        // cell. For example, width 1080 with gridWidth 200 gives 5 columns covering x 0–1000.
        int row = (int) Math.floor(height/ gridHeight);
        int line = (int) Math.ceil(width/gridWidth);
        for (int i = 0; i < line; i++) {
            for (int j = 0; j < row; j++) {
                int x1 = i * gridWidth;
                int y1 = j * gridHeight;
                int x2 = x1 + gridWidth;
                int y2 = y1 + gridHeight;

                MyLog.i(TAG,"第"+(i+1)+"行第"+(j+1)+"列");
                mList.add(new MapGridModel(x1,y1,x2,y2));
            }
        }
        return mList;
    }

    /**
     * 将经纬度转成屏幕上的网格区域
     * @param latLng
     * @return
     */
    public MapGridModel getPointByLatLng(LatLng latLng, float tWidth, float tHeight){
        float x1 = 0;
        float y1 = 0;

        float x2 = 0;
        float y2 = 0;

        float mWidth = tWidth / 2;
        float mHeight = tHeight / 2;

        // The box is tWidth wide, centred on the point, and tHeight tall, ending at the point. For
        // example, with 150×150 at point (400, 300), the box is x 325–475 and y 150–300.
        PointF point = mMapView.toScreenLocation(latLng);
        x2 = point.x;
        y2 = point.y - mHeight;

        x1 = x2 - mWidth;
        // Only the minimum sides are clamped at 0; the maximum sides may extend past the screen.
        if (x1 < 0){
            x1 = 0;
        }
        y1 = y2 - mHeight;
        if (y1 < 0){
            y1 = 0;
        }

        x2 = x2 + mWidth;
        y2 = y2 + mHeight;

        return new MapGridModel(x1,y1,x2,y2);
    }


    /**
     * Tests against the accepted large markers only, and stops at the first overlap. An empty map
     * gives false.
     */
    private boolean verifyIntersect(MapGridModel nModel, int tWidth, int tHeight){
        boolean mSum = false;
        for (HashMap.Entry<String, VacuateModel> entry : hashBigMarker.entrySet()) {
            VacuateModel model = entry.getValue();
            MapGridModel mgm = model.getMapGrid();
            MapGridModel mgmNew = getPointByLatLng(model.getLatLng(), tWidth,tHeight);
            boolean isX = Math.max(nModel.getMinX(),mgmNew.getMinX()) <= Math.min(nModel.getMaxX(),mgmNew.getMaxX());
            boolean isY = Math.max(nModel.getMinY(),mgmNew.getMinY()) <= Math.min(nModel.getMaxY(),mgmNew.getMaxY());
            if (isX && isY){
                mSum = true;
                break;
            }else {
                mSum = false;
            }
        }
        return mSum;
    }



    /**
     * Same test as the overload above, but against any given map of accepted markers.
     */
    private boolean verifyIntersect(MapGridModel nModel,HashMap<String,VacuateModel> hash, int tWidth, int tHeight){
        boolean mSum = false;
        for (HashMap.Entry<String, VacuateModel> entry : hash.entrySet()) {
            VacuateModel model = entry.getValue();
            MapGridModel mgm = model.getMapGrid();
            MapGridModel mgmNew = getPointByLatLng(model.getLatLng(), tWidth,tHeight);
            boolean isX = Math.max(nModel.getMinX(),mgmNew.getMinX()) <= Math.min(nModel.getMaxX(),mgmNew.getMaxX());
            boolean isY = Math.max(nModel.getMinY(),mgmNew.getMinY()) <= Math.min(nModel.getMaxY(),mgmNew.getMaxY());
            if (isX && isY){
                mSum = true;
                break;
            }else {
                mSum = false;
            }
        }
        return mSum;
    }





    private void init() {
        hashLatLng = new HashMap<>();
        hashAllData = new HashMap<>();

        this.statusBarHeight = getStatusBarHeight();

        this.width = MyApplication.WINDOW_WIDTH;
        // For example, a window height of 1920 with a 60 px status bar gives height 1860,
        // rectangleHeight 372 with 5 rows, and firstRowHeight 312.
        this.height = MyApplication.WINDOW_HEIGHT - statusBarHeight;

        this.rectangleHeight = height / rows;
        this.rectangleWidth = width / columns;

        this.firstRowHeight = rectangleHeight - statusBarHeight;
    }

    /**
     * Walks the candidates in list order and accepts only the first whose box clears every large
     * marker. It returns null for an empty list or when every candidate overlaps.
     */
    public CloudDataModel getLargeMarker(List<CloudDataModel> listCloudDataModels){
        CloudDataModel model = null;
        for (CloudDataModel temp : listCloudDataModels) {
            LatLng latLng = new LatLng(temp.getLatitude(),temp.getLongitude());
            MapGridModel mapGrid = getPointByLatLng(latLng,gridWidth,gridHeight);
            boolean mSum = verifyIntersect(mapGrid,hashBigMarker,gridWidth, gridHeight);

            if (!mSum){
                String dataId = temp.getDataId();
                VacuateModel vacuateModel = new VacuateModel(dataId, latLng, mapGrid);
                // Keyed by dataId, so accepting the same id again replaces its entry.
                hashBigMarker.put(dataId,vacuateModel);

                List<String> list = getIntersectSmallMarker(mapGrid);
                if (list.size() > 0 && listener != null){
                    // The overlapping small markers stay in hashSmallMarker; only the listener is
                    // told their ids.
                    listener.removeSmallMarker(list);
                }

               return temp;
            }
        }

        return model;
    }

    /**
     * Each accepted candidate is stored before the next one is tested, so candidates in one call
     * also thin each other out.
     */
    public List<CloudDataModel> getSmallMarker(List<CloudDataModel> listCloudDataModels){
        List<CloudDataModel> listReturn = new ArrayList<>();
        for (CloudDataModel temp : listCloudDataModels) {
            LatLng latLng = new LatLng(temp.getLatitude(),temp.getLongitude());
            MapGridModel mapGrid = getPointByLatLng(latLng,gridSmallWidth, gridSmallHeight);
            boolean mSum = verifyIntersect(mapGrid,hashSmallMarker, gridSmallWidth, gridSmallHeight);

            if (!mSum){
                // Large markers are tested here with the small box size, not with gridWidth and
                // gridHeight.
                mSum = verifyIntersect(mapGrid, gridSmallWidth, gridSmallHeight);
                if (!mSum){
                    String dataId = temp.getDataId();
                    VacuateModel vacuateModel = new VacuateModel(dataId, latLng, mapGrid);
                    hashSmallMarker.put(dataId,vacuateModel);
                    listReturn.add(temp);
                }
            }
        }
        return listReturn;
    }


    public void setListener(OnVacuateListener listener) {
        this.listener = listener;
    }

    /**
     * After this, getLargeMarker accepts the first candidate, and getSmallMarker checks candidates
     * only against one another.
     */
    public void cleanMarker(){
        this.hashBigMarker.clear();
        this.hashSmallMarker.clear();
    }

    public interface OnVacuateListener {
        void removeSmallMarker(List<String> list);
    }

}
