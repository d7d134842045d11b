/*
 * Keeps moment markers on the shared map in step with marker lists that arrive in Intents.
 * showMarker reads an operation type and a list, then posts Handler work that updates both the
 * MomentMarkerManager and hashMarker. A restartable 500 ms timer triggers loadMarker, which
 * adjusts markers by zoom and starts MarkerService. initMarker rebuilds the manager from either
 * the stored markers or the latest screenSearch results. It also clears isLoad, which blocks
 * loadMarker until the all-markers rebuild sets it again.
 */
package com.pellezo.me.mapbox;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.amap.api.services.core.LatLonPoint;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.pellezo.framework.model.GridMarkerModel;
import com.pellezo.framework.utils.CloudSearchEx;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.domain.MomentModel;
import com.pellezo.me.map.CloudDataModel;
import com.pellezo.me.mapbox.marker.MarkerCommon;
import com.pellezo.me.marker.MomentMarkerManager;
import com.pellezo.me.services.MarkerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MapMarker implements Handler.Callback {
    final static String TAG = MapMarker.class.getSimpleName();
    /**
     * Each marker added or changed and not yet removed, keyed by getDataId; a later marker with
     * the same id replaces the earlier one.
     */
    ConcurrentHashMap<String, GridMarkerModel> hashMarker = new ConcurrentHashMap<>();
    Context mContext;
    MomentMarkerManager mMoment;
    boolean isLoad = true;
    /**
     * Debounce timer: startLoadMarker restarts it, so loadMarker runs once, 500 ms after the last
     * restart.
     */
    MyTimer timer;
    BuildHandle mBuildHandle;
    private Handler mHandler;
    /**
     * Results of the last screenSearch, which initMarker(true) draws instead of hashMarker.
     */
    List<GridMarkerModel> listScreenGridMarker;

    public MapMarker(Context context, BuildHandle buildHandle) {
        this.mContext = context;
        this.mBuildHandle = buildHandle;
        //初始化自定义标注
        init();
    }

    class MyTimer extends CountDownTimer {
        public MyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            MyLog.i(TAG, "开始Lbs云上获取数据");
            timer.cancel();
            loadMarker();
        }
    }

    /**
     * The lock covers only the posting. The loop runs later on mHandler's thread, in the order the
     * work was posted.
     */
    private synchronized void add(final List<GridMarkerModel> listMarker) {
        MyLog.i("广播通知：", "接收添加总标注数：" + listMarker.size());
        mHandler.post(() -> {
            for (GridMarkerModel marker : listMarker) {
                if (null != marker) {
                    mMoment.refreshMarker(marker);
                    String key = marker.getDataId();
                    hashMarker.put(key, marker);
                }
            }
        });
    }

    private synchronized void change(final List<GridMarkerModel> listMarker) {
        MyLog.i("广播通知：", "接收变更总标注数：" + listMarker.size());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (GridMarkerModel marker : listMarker) {
                    if (null != marker) {
                        mMoment.updateMarker(marker);
                        String id = marker.getDataId();
                        hashMarker.put(id, marker);
                    }
                }
            }
        });
    }

    private void init() {
        mMoment = new MomentMarkerManager(mContext);
        timer = new MyTimer(500, 10);
        // Handler(this) uses the looper of the thread that constructs MapMarker, so all posted
        // marker work runs there.
        mHandler = new Handler(this);
        listScreenGridMarker = new ArrayList<>();
    }

    /**
     * Returns true so plain messages are consumed; marker work is done only through posted
     * Runnables.
     */
    @Override
    public boolean handleMessage(Message message) {
        return true;
    }

    /**
     * isLoad is cleared at once and set again only by the all-markers branch. After
     * initMarker(true), loadMarker does nothing until initMarker(false) has run.
     */
    public void initMarker(boolean isScreeMarkerType) {
        isLoad = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each rebuild creates a fresh manager that replaces the earlier one.
                mMoment = new MomentMarkerManager(mContext);
                if (isScreeMarkerType) {//显示屏幕内标注点
                    mMoment.addGridMarkers(listScreenGridMarker);
                } else {//显示所有标注点
                    for (Map.Entry<String, GridMarkerModel> entry : hashMarker.entrySet()) {
                        GridMarkerModel marker = entry.getValue();
                        if (null != marker) {
                            mMoment.refreshMarker(marker);
                        }
                    }
                    mBuildHandle.loadBuild();
                    isLoad = true;
                }
            }
        });
    }

    //加载照片标注
    final void loadMarker() {
        if (isLoad) {
            float cameraZoom = MyApplication.mMapView.getCameraPosition().zoom;
            MyLog.i(TAG, "当前缩放级别：" + cameraZoom);
            // At zoom 14 or below, building markers are cleared; at exactly 18, small moment
            // markers are removed. At any zoom, the service is then started.
            if (cameraZoom <= 14) {
                mBuildHandle.clearMarker();
            }
            //最大缩放级别
            if (cameraZoom == 18) {
                mMoment.removeSmallMarkers();
            }
            UIHelper.startService(mContext, MarkerService.class);
        }
    }

    private synchronized void remove(final List<GridMarkerModel> listMarker) {
        MyLog.i("广播通知：", "接收删除总标注数：" + listMarker.size());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (GridMarkerModel marker : listMarker) {
                    if (null != marker) {
                        mMoment.removeMarker(marker);
                        String id = marker.getDataId();
                        // Removing an id that is not in the map does nothing.
                        hashMarker.remove(id);
                    }
                }
            }
        });
    }

    public void showMarker(final Intent intent) {
        // Missing extras give type 0 and a null list. A null list, or a type matching none of Add,
        // Change and Remove, is ignored.
        int markOpertionType = intent.getIntExtra("marker_opertion_type", 0);
        List<GridMarkerModel> markers = (List<GridMarkerModel>) intent.getSerializableExtra("mapview_marker");
        if (markers != null) {
            if (markOpertionType == SysEnums.EnumMarkerOperationType.Add.getValue()) {
                add(markers);
            } else if (markOpertionType == SysEnums.EnumMarkerOperationType.Change.getValue()) {
                change(markers);
            } else if (markOpertionType == SysEnums.EnumMarkerOperationType.Remove.getValue()) {
                remove(markers);
            }
        }
    }

    public void releaseSuccess(Intent intent) {
        try {

            // Only Key 1 is handled; any exception is logged and dropped.
            int tableType = intent.getIntExtra("Key", 0);
            switch (tableType) {
                case 1:
                    mMoment.onMomentReleased(intent);
                    break;
            }
        } catch (Exception ex) {
            MyLog.e(TAG, ex.getMessage());
        }
    }

    /**
     * Cancelling before starting restarts the 500 ms countdown from zero.
     */
    public void startLoadMarker() {
        timer.cancel();
        timer.start();
    }

    /**
     * Clears the drawn markers, then redraws all of hashMarker, reloads buildings and sets isLoad
     * again.
     */
    public void clearScreenSearch() {
        mMoment.clearAllMarkers();
        initMarker(false);
    }

    public void screenSearch(String keyword) {
        // Earlier results are discarded before the new search.
        listScreenGridMarker.clear();
        mMoment.clearAllMarkers();
        String tblId = SharedHelper.getString("PARAM_AMAP_MOMENT_TABLEID");
        //手动查询获取屏幕坐标点
        int bHeight = MyApplication.WINDOW_HEIGHT;
        // The bounds come from the stored window size, not the map view size, given as the
        // bottom-left corner and then the top-right corner.
        PointF pointF = new PointF(0, bHeight);
        LatLng bottomLat = MyApplication.mMapView.fromScreenLocation(pointF);
        int tRight = MyApplication.WINDOW_WIDTH;
        PointF pointFI = new PointF(tRight, 0);
        LatLng topLat = MyApplication.mMapView.fromScreenLocation(pointFI);
        List<LatLonPoint> list = new ArrayList<LatLonPoint>();
        LatLonPoint bottomPoint = new LatLonPoint(bottomLat.getLatitude(), bottomLat.getLongitude());
        LatLonPoint topPoint = new LatLonPoint(topLat.getLatitude(), topLat.getLongitude());
        list.add(bottomPoint);
        list.add(topPoint);

        CloudSearchEx mCloud = new CloudSearchEx(mContext);
        mCloud.executeCloudSearch(list, tblId, keyword, 100);
        mCloud.setListener(new CloudSearchEx.OnCloudSearchExListener() {
            @Override
            public void onSuccess(List<CloudDataModel> cloudDataModelList) {
                // A new manager draws all collected results; the table id above is read from
                // shared preferences.
                mMoment = new MomentMarkerManager(mContext);
                MyLog.i(TAG, "屏幕内总标注数：" + cloudDataModelList.size());
                for (CloudDataModel cm : cloudDataModelList) {
                    GridMarkerModel markerModel = new GridMarkerModel(cm);
                    listScreenGridMarker.add(markerModel);
                }
                mMoment.addGridMarkers(listScreenGridMarker);
            }
        });
    }

    public void addMarker(MomentModel baseMoment) {
        mMoment.addMomentMarker(baseMoment);
    }

    public void onMarkerClick(Marker marker) {
        MarkerCommon.getMarkerData(marker).getMarkerType();
        mMoment.onMarkerClicked(marker);
    }

    /**
     * Only detaches the current manager's handler.
     */
    public void onDestroy() {
        if (mMoment.handler != null) {
            mMoment.handler = null;
        }
    }
}
