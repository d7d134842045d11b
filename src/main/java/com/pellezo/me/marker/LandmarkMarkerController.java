/*
 * Manages landmark markers on a Mapbox map: it adds a large marker for a newly released landmark,
 * handles marker clicks, and removes or clears markers. At the large-marker zoom, a click on a
 * grid cell holding more than one entry starts two cloud searches, one for landmarks and one for
 * moments, over the cell's screen area. Their listeners fill landmarkResults and momentResults,
 * and whichever returns second calls mergeAndShow to open a selection dialog. Any other click
 * loads the landmark's details over HTTP through LandmarkDetailCallback. The package-private
 * fields are shared with those helper classes.
 */
package com.pellezo.me.marker;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.pellezo.framework.cache.BitmapCache;
import com.pellezo.framework.model.GeographyGridModel;
import com.pellezo.framework.model.GridMarkerModel;
import com.pellezo.framework.utils.CloudSearchEx;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.framework.utils.GeographyGrid;
import com.pellezo.framework.utils.GeographyGridCache;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums.EnumLbsDataType;
import com.pellezo.me.common.SysEnums.EnumMarkerStatus;
import com.pellezo.me.common.SysEnums.EnumMarkerType;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.LandmarkModel;
import com.pellezo.me.map.CloudDataModel;
import com.pellezo.me.map.MarkerModel;
import com.pellezo.me.mapbox.marker.MarkerCommon;
import com.pellezo.me.mapbox.marker.MarkerDataModel;
import com.pellezo.me.mapbox.marker.MarkerTagModel;
import com.pellezo.me.view.LandmarkDetailsView;
import com.pellezo.me.view.LandmarkMarkerView;
import com.pellezo.me.view.LandmarkReleaseDialog;
import com.pellezo.me.view.MarkerDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LandmarkMarkerController {
    protected Handler handler;
    /**
     * Log tag, also used by LandmarkSearchListener and MomentSearchListener.
     */
    static final String TAG = MomentMarkerManager.class.getSimpleName();
    private GeographyGrid grid;
    private MapView mapView;
    private GeographyGridCache gridCache;
    /**
     * Set to 18.0 in initialize and compared with the camera zoom by exact equality, so zoom 18.0
     * matches but 17.9 does not.
     */
    private double largeMarkerZoom;
    BitmapCache bitmapCache;
    private String apiUrl;
    private String landmarkTableId;
    /**
     * Keyed by data id; LandmarkDetailCallback reads it and prunes it. Being concurrent lets
     * removeSmallMarkers and clearAllMarkers remove entries while iterating, without a
     * ConcurrentModificationException.
     */
    ConcurrentHashMap<String, MarkerDataModel> markerDataMap = new ConcurrentHashMap<String, MarkerDataModel>();
    LandmarkDetailsView detailsView;
    private LandmarkReleaseDialog releaseDialog;
    Context context;
    private String photoDir;
    IconFactory iconFactory;
    /**
     * Holds the last list built by mergeAndShow, the same object that showDataDialog reorders.
     */
    private List<CloudDataModel> mergedList = new ArrayList<CloudDataModel>();
    /**
     * Set on each marker click and read by showDataDialog.
     */
    private GridMarkerModel selectedModel;
    /**
     * 数据结构
     * key：推荐店数据
     * value：推荐店标注
     */
    private ConcurrentHashMap<String, Marker> landmarkMarkers = new ConcurrentHashMap<String, Marker>();

    /**
     * initialize runs last because it needs the context assigned here.
     */
    public LandmarkMarkerController(Context context, MapView mapView, GeographyGridCache gridCache, GeographyGrid grid) {
        this.context = context;
        this.mapView = mapView;
        this.gridCache = gridCache;
        this.grid = grid;
        initialize();
    }

    /**
     * Builds the view that is rendered into a marker icon; a model not flagged large gets the
     * small style. Text and the "more" background are applied only at zoom exactly 18: then the
     * title is set, and if the cell at that zoom holds two or more markers the background changes.
     * At zoom 17.5 the view keeps its defaults.
     */
    private LandmarkMarkerView createMarkerView(GridMarkerModel model) {
        boolean isLargeMarker = model.getIsLargeMarker();
        LandmarkMarkerView markerView = new LandmarkMarkerView(context, !isLargeMarker);
        // 当地图级别为18级时，设置标注背景与文字
        float zoom = mapView.getCameraPosition().zoom;
        MyLog.i(TAG, "当前地图级别：" + zoom);
        if (zoom == 18.0) {
            String gridNumber = model.getGridNumber();
            GeographyGridModel gridMarkerModel = gridCache.getGridMarker(zoom, gridNumber);
            if (gridMarkerModel != null) {
                List<GridMarkerModel> list = gridMarkerModel.getListMarker();
                if (list.size() > 1) {
                    markerView.setBackground(R.mipmap.ic_dynamic_more);
                }
            }
            markerView.setMarkerText(model.getDataTitle());
        }
        return markerView;
    }

    /**
     * Reads the API base URL and the landmark table id from shared settings; photoDir is a
     * MessageFormat pattern that is later filled with a user id.
     */
    private void initialize() {
        photoDir = context.getResources().getString(R.string.landmark_photo_dir);
        bitmapCache = new BitmapCache(context);
        handler = new Handler();
        apiUrl = SharedHelper.getString("PARAM_API_URL");
        releaseDialog = new LandmarkReleaseDialog(context);
        largeMarkerZoom = 18.0;
        landmarkTableId = SharedHelper.getString("PARAM_AMAP_LANDMARK_TABLEID");
        detailsView = new LandmarkDetailsView(context);
        landmarkMarkers = new ConcurrentHashMap<String, Marker>();
        iconFactory = IconFactory.getInstance(context);
    }

    /**
     * 移除地图中的所有推荐店小标注
     */
    public void removeSmallMarkers() {
        // Removes every entry whose model is not flagged large. Entries with a null model object
        // are skipped and stay in the map.
        Iterator iter = markerDataMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = entry.getKey().toString();
            MarkerDataModel model = (MarkerDataModel) entry.getValue();
            GridMarkerModel markerModel = (GridMarkerModel) model.getObject();
            if (markerModel == null)
                continue;
            boolean isLargeMarker = markerModel.getIsLargeMarker();
            if (!isLargeMarker) {
                Marker marker = model.getMarker();
                marker.remove();
                markerDataMap.remove(key);
            }
        }
    }

    /**
     * 处理推荐店发布完成通知
     *
     * @param intent
     */
    public void handleReleaseIntent(Intent intent) {
        // Expects JSON for a LandmarkModel in the "landmark_release" extra. The marker's tag,
        // which embeds the grid model, goes into the snippet, so onMarkerClick can recover the
        // model through MarkerCommon.getMarkerData. A null parse result leaves only the release
        // dialog shown.
        releaseDialog.show();
        String jsonByCamera_preview = intent.getStringExtra("landmark_release");
        LandmarkModel landmarkReleaseModel = JSON.parseObject(jsonByCamera_preview,
                LandmarkModel.class);
        if (landmarkReleaseModel != null) {
            GridMarkerModel model = new GridMarkerModel();
            model.setMarkerType(EnumMarkerType.Landmark);
            model.setLatitude(landmarkReleaseModel.getLatitude());
            model.setLongitude(landmarkReleaseModel.getLongitude());
            model.setIsLargeMarker(true);
            model.setUserId(landmarkReleaseModel.getUserId());
            model.setDataId(landmarkReleaseModel.getLandmarkId());
            model.setPicFile_256(landmarkReleaseModel.getPicFile_256());
            LandmarkMarkerView markerView = createMarkerView(model);
            LatLng latLng = new LatLng(model.getLatitude(), model.getLongitude());
            // The first icon is rendered from the view; MarkerIconTask replaces it once the photo
            // has downloaded.
            Icon icon = iconFactory.fromBitmap(CommonHelper.getViewBitmap(markerView));
            String tag = MarkerCommon.buildMarkerTag(new MarkerTagModel(EnumMarkerType.Landmark, model.getDataId(), model));
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.icon(icon);
            options.snippet(tag);
            Marker marker = mapView.addMarker(options);
            // 网络加载大图标
            String subDir = MessageFormat.format(photoDir, model.getUserId());
            String iconUrl = MessageFormat.format("{0}{1}/{2}", apiUrl, subDir, model.getPicFile_256());
            MarkerModel markerModel = new MarkerModel(model.getDataId(), model, marker,
                    EnumMarkerStatus.BigIcon, markerView, iconUrl);
            new MarkerIconTask(this, markerModel, iconUrl).execute(iconUrl);
            // Released markers are tracked only here, not in markerDataMap, so only
            // clearLandmarkMarkers removes them.
            landmarkMarkers.put(model.getDataId(), marker);
        }
    }

    /**
     * 打开地图标注数据选择对话框
     *
     * @param marker
     * @param dataList
     */
    private void showDataDialog(Marker marker, List<CloudDataModel> dataList) {
        // dataList is reordered in place, which also changes mergedList. The entry whose data id
        // matches the clicked marker's moves to the front, so [m1, L7, m2] with L7 clicked becomes
        // [L7, m1, m2]; if nothing matches, the order is kept.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        List<CloudDataModel> list = dataList;
        MarkerTagModel markerDataModel = MarkerCommon.getMarkerData(marker);
        GridMarkerModel gridMarkerModel = Common.toClass(markerDataModel.getObject(), GridMarkerModel.class);
        CloudDataModel def = null;
        for (CloudDataModel item : list) {
            if (item.getDataId().equals(gridMarkerModel.getDataId())) {
                def = item;
                break;
            }
        }
        if (def != null) {
            list.remove(def);
            list.add(0, def);
        }
        if (list.size() == 0) {
            String landmarkId = selectedModel.getDataId();
            loadLandmarkDetails(landmarkId);
        } else {
            MarkerDialog markerDailog = new MarkerDialog(context);
            markerDailog.setDataSource(list);
            markerDailog.show();
        }
    }

    /**
     * 在地图Marker上的点击事件
     *
     * @param marker
     */

    public void onMarkerClick(Marker marker) {
        // A click at zoom 18 on a cell holding more than one entry opens the search-and-choose
        // path. Any other click, including when the cell is not cached, loads the details
        // directly. Any exception only hides the loading indicator.
        try {
            MarkerTagModel markerDataModel = MarkerCommon.getMarkerData(marker);
            selectedModel = Common.toClass(markerDataModel.getObject(),
                    GridMarkerModel.class);
            // 计算当前点击的标注点是否在分组（gridgeoGraphy）内
            float zoom = mapView.getCameraPosition().zoom;
            if (zoom == largeMarkerZoom) {
                GeographyGridModel geographyGridModel = gridCache.getGridMarker(zoom,
                        selectedModel.getGridNumber());
                if (geographyGridModel != null) {
                    List<GridMarkerModel> list = geographyGridModel.getListMarker();
                    int gridItemCount = list.size();
                    if (gridItemCount > 1) {
                        searchGridData(marker);
                        return;
                    }
                }
            }
            String landmarkId = selectedModel.getDataId();
            loadLandmarkDetails(landmarkId);
        } catch (Exception e) {
            UIHelper.hideLoading();
        }
    }

    /**
     * 移除指定标志
     *
     * @param model
     */
    public void removeMarker(GridMarkerModel model) {
        // Does nothing if the id is unknown; an entry whose marker is null stays in the map.
        String key = model.getDataId();
        MarkerDataModel dataModel = markerDataMap.get(key);
        if (dataModel != null) {
            Marker marker = dataModel.getMarker();
            if (marker != null) {
                marker.remove();
                markerDataMap.remove(key);
                MyLog.i(TAG, "地盘标注移除成功");
            }
        }
    }

    /**
     * 根据方格位置和方格范围像素加载数据
     *
     * @param marker 地图标注
     */
    private void searchGridData(Marker marker) {
        UIHelper.showLoading(context, "正在加载数据，请稍等...");
        // Both lists are reset to null so each search listener can tell whether the other search
        // has already returned.
        landmarkResults = null;
        momentResults = null;
        GridMarkerModel gridModel = Common.toClass(MarkerCommon.getMarkerData(marker).getObject(),
                GridMarkerModel.class);
        String gridNumber = gridModel.getGridNumber();
        // Tokens 1 and 2 of the parsed grid number are taken as the cell's x and y. The corners at
        // (x, y) and (x+1, y+1) are turned into screen points and then into the search area.
        List<String> tokens = grid.getGridNumber(gridNumber);
        long x = Long.parseLong(tokens.get(1));
        long y = Long.parseLong(tokens.get(2));
        LatLng rightTop = grid.getLatLngByGrid(x, y);
        LatLng leftBottom = grid.getLatLngByGrid(x + 1, y + 1);
        PointF rtPoint = Common.getPointByLatLng(mapView, rightTop);
        PointF lbPoint = Common.getPointByLatLng(mapView, leftBottom);
        List<LatLonPoint> ptList = Common.getVisualByArea(mapView, rtPoint, lbPoint);
        CloudSearchEx cloudSearch1 = new CloudSearchEx(context);
        cloudSearch1.executeCloudSearch(ptList, landmarkTableId, "", 20);
        cloudSearch1.setListener(new LandmarkSearchListener(this, gridModel, marker));
        CloudSearchEx cloudSearch2 = new CloudSearchEx(context);
        cloudSearch2.executeCloudSearch(ptList, SharedHelper.getString("PARAM_AMAP_MOMENT_TABLEID"), "", 20);
        cloudSearch2.setListener(new MomentSearchListener(this, marker));
    }

    /**
     * 加载推荐店详细信息
     *
     * @param landmarkId
     */
    void loadLandmarkDetails(String landmarkId) {
        // Builds the URL as the details endpoint plus "/" plus the id. A cache expiry of zero
        // means each call goes to the server rather than reusing a cached reply.
        String url = MessageFormat.format("{0}/{1}", URLS.LANDMARK_GET_DETAILS, landmarkId);
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, url, MyApplication.getParams_2(), new LandmarkDetailCallback(this, landmarkId));
    }

    /**
     * 清除地图中的所有标注，包含大图标与小图标
     */
    public void clearAllMarkers() {
        // Takes each marker off the map both through the marker and through the map view. The
        // final clear also drops entries added while the loop ran.
        Iterator iter = markerDataMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = entry.getKey().toString();
            MarkerDataModel model = (MarkerDataModel) entry.getValue();
            Marker marker = model.getMarker();
            marker.remove();
            mapView.removeMarker(marker);
            markerDataMap.remove(key);
        }
        markerDataMap.clear();
    }

    /**
     * 清除地图中的所有推荐店标注
     */
    public void clearLandmarkMarkers() {
        // Clears only markers added by handleReleaseIntent; markerDataMap is left untouched.
        Iterator iter = landmarkMarkers.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Marker marker = (Marker) entry.getValue();
            if (marker != null) {
                marker.remove();
            }
        }
        landmarkMarkers.clear();
    }

    /**
     * Null means that search has not returned yet; the two search listeners assign these fields.
     */
    List<CloudDataModel> landmarkResults;
    List<CloudDataModel> momentResults;

    /**
     * Both result lists must be non-null, which only the second listener to return guarantees.
     * Landmarks are tagged and listed before moments, so 2 landmarks and 3 moments give 5 items
     * with the landmarks at positions 0 and 1, before showDataDialog moves the clicked item to the
     * front.
     */
    final void mergeAndShow(Marker marker) {
        List<CloudDataModel> list = new ArrayList<CloudDataModel>();
        for (CloudDataModel landmarkModel : landmarkResults) {
            landmarkModel.setDataType(EnumLbsDataType.Landmark.getValue());
            list.add(landmarkModel);
        }
        for (CloudDataModel momentModel : momentResults) {
            momentModel.setDataType(EnumLbsDataType.Moment.getValue());
            list.add(momentModel);
        }
        mergedList = list;
        showDataDialog(marker, list);
    }
}
