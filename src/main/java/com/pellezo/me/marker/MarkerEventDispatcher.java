/*
 * Connects map-marker events to the moment manager and the landmark controller, and builds one
 * grid cache that is passed to the controller. Cache callbacks for added, changed and removed
 * models go through per-model handlers. Intents are routed by their "Key" extra: 1 for a released
 * moment and 2 for a released landmark. Cloud search results are stored in the grid cache.
 */
package com.pellezo.me.marker;

import android.content.Context;
import android.content.Intent;

import com.mapbox.mapboxsdk.views.MapView;
import com.pellezo.framework.model.GridMarkerModel;
import com.pellezo.framework.utils.CloudSearchEx;
import com.pellezo.framework.utils.GeographyGrid;
import com.pellezo.framework.utils.GeographyGridCache;
import com.pellezo.framework.utils.MarkerCache;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.me.map.CloudDataModel;
import com.pellezo.me.map.api.API;

import java.util.List;

/**
 * 地图标注广播接收器
 */
public class MarkerEventDispatcher implements CloudSearchEx.OnCloudSearchExListener,
        MarkerCache.OnCacheMarkerListener, API.OnApiListener {
    private static final String TAG = MarkerEventDispatcher.class.getSimpleName();
    private GeographyGridCache gridCache;
    private MomentMarkerManager momentManager;
    private LandmarkMarkerController landmarkController;

    public MarkerEventDispatcher(Context context, MapView mapView) {
        gridCache = new GeographyGridCache();
        momentManager = new MomentMarkerManager(context);
        landmarkController = new LandmarkMarkerController(context, mapView, gridCache, new GeographyGrid(context, mapView));
    }

    /**
     * 添加地图标注离线广播接收处理
     *
     * @param model 地盘标注数据模型
     */
    private void handleAddedModel(GridMarkerModel model) {
        if (model == null) return;
        model.getDataId();
        switch (model.getDataType()) {
            default:
                break;
        }
    }

    /**
     * 改变地图标注离线广播接收处理
     *
     * @param model 地盘标注数据模型
     */
    private void handleChangedModel(GridMarkerModel model) {
        if (model == null) return;
        model.getDataId();
        switch (model.getDataType()) {
            default:
                break;
        }
    }

    /**
     * 移除地图标注离线广播接收处理
     *
     * @param model 地盘标注数据模型
     */
    private void dispatchRemovedModel(GridMarkerModel model) {
        // Null models are skipped. Data type 1 goes to the moment manager and 2 to the landmark
        // controller; any other type is ignored.
        if (model == null) return;
        model.getDataId();
        switch (model.getDataType()) {
            case 1:
                momentManager.removeMarker(model);
                break;
            case 2:
                landmarkController.removeMarker(model);
                break;
            default:
                break;
        }
    }

    /**
     * 处理意图
     * @param intent 意图
     */
    public void dispatchIntent(Intent intent){
        // A missing "Key" extra reads as 0 and matches no case. Any exception from a handler, such
        // as a malformed release payload, is only logged.
        try{
            int key = intent.getIntExtra("Key", 0);
            switch (key) {
                case 1:
                    // 通知地图添加新刚发布的时光
                    momentManager.onMomentReleased(intent);
                    break;
                case 2:
                    landmarkController.handleReleaseIntent(intent);
                    break;
            }
        }catch (Exception e){
            MyLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void add(List<GridMarkerModel> result) {
        for (GridMarkerModel gridModel : result) {
            handleAddedModel(gridModel);
        }
        MyLog.i(TAG, "通知地图添加新标注 " + result.size());
    }

    @Override
    public void change(List<GridMarkerModel> result) {
        for (GridMarkerModel gridModel : result) {
            handleChangedModel(gridModel);
        }
        MyLog.i(TAG, "通知地图添加标注需更新 " + result.size());
    }

    @Override
    public void remove(List<GridMarkerModel> result) {

        // Each model is routed individually; the log count includes any null items that were
        // skipped.
        for (GridMarkerModel item : result) {
            dispatchRemovedModel(item);
        }
        MyLog.i(TAG, "通知地图需移除标注 " + result.size());
    }

    /**
     * 清除地图中的小标注
     */
    @Override
    public void clearSmallMarker() {
        MyLog.i(TAG, "当前地图级别从其它级别缩放为19级，执行清除地图小标注操作");
        // Small markers are removed from both managers first, then both sets of release-added
        // markers are cleared.
        momentManager.removeSmallMarkers();
        landmarkController.removeSmallMarkers();
        momentManager.clearMomentMarkers();
        landmarkController.clearLandmarkMarkers();
    }
    /**
     * 云检索结果
     *
     * @param list
     */
    @Override
    public void onSuccess(List<CloudDataModel> list) {
        // Synchronized on the dispatcher, so concurrent result deliveries add to the grid cache
        // one at a time; an empty result leaves the cache unchanged.
        synchronized (this) {
            MyLog.i(TAG, "返回总记录数：" + list.size());
            if (list.size() != 0) {
                gridCache.addGridMarker(list);
            }
        }
    }
}
