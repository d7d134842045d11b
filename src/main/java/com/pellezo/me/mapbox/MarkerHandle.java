/*
 * Drives loading of map markers from a cloud search and routes marker events to the moment and
 * landmark managers. startLoadMarker restarts a 300 ms MyTimer, and each new call pushes the load
 * back. When the timer finishes, loadMarker takes the visible grid bounds and zoom and starts an
 * asynchronous search. onSuccess stores the returned records in the grid cache. MarkerCache, built
 * over the same grid and grid cache, reports changes back through add, remove, change and
 * clearSmallMarker. init wires all these helpers together, so it must run before any load is
 * started.
 */
package com.pellezo.me.mapbox;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.pellezo.framework.model.GeographyModel;
import com.pellezo.framework.model.GridMarkerModel;
import com.pellezo.framework.utils.CloudSearchEx;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.framework.utils.GeographyGrid;
import com.pellezo.framework.utils.GeographyGridCache;
import com.pellezo.framework.utils.MarkerCache;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.me.marker.LandmarkMarkerController;
import com.pellezo.me.marker.MomentMarkerManager;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.domain.CityMarkerModel;
import com.pellezo.me.map.CloudDataModel;
import com.pellezo.me.mapbox.marker.MarkerCommon;
import com.pellezo.me.mapbox.marker.MarkerDataModel;
import com.pellezo.me.mapbox.marker.MarkerPool;
import com.pellezo.me.mapbox.marker.MarkerView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @description：标注处理中心
 */
public class MarkerHandle implements CloudSearchEx.OnCloudSearchExListener, MarkerCache.OnCacheMarkerListener {
    /**
     * Package-visible and static so that MyTimer can log under the same tag.
     */
    static final String TAG = MarkerHandle.class.getSimpleName();

    private Context mContext;
    private MapView mMapView;
    private BuildHandle mBuildHandle;

    private IconFactory mIconFactory;
    private String tableId;

    private CloudSearchEx mCloudSearchEx;
    private MomentMarkerManager mMoment;
    private LandmarkMarkerController mLandmark;

    private GeographyGrid mGeographyGrid;
    private GeographyGridCache mGeographyGridCache;
    private MarkerCache mMarkerCache;

    private ConcurrentHashMap<String, Marker> hashMarker = new ConcurrentHashMap<>();

    /**
     * Holds the markers added by showCityMarker so that clearCityMarker can take them off the map;
     * the country list below serves showCountryMarker the same way.
     */
    private List<Marker> listCityMarker = new ArrayList<>();
    private List<Marker> listCountryMarker = new ArrayList<>();

    /**
     * Package-visible because MyTimer.onFinish cancels it through the handle.
     */
    MyTimer timer;


    private MapMarker client = null;

    public MarkerHandle(Context context, MapView mapView, BuildHandle buildHandle) {
        this.mContext = context;
        this.mMapView = mapView;
        this.mBuildHandle = buildHandle;
        // Runs last, because the helpers built in init take mContext and mMapView.
        init();
    }

    /**
     * 加载标注
     */
    public void loadMarker() {
        float zoom = mMapView.getCameraPosition().zoom;
        MyLog.i(TAG, "当前缩放级别：" + zoom);
        // At zoom 14 or below the build handle clears its markers before the new query: 14.0
        // clears, 14.5 does not.
        if (zoom <= 14.0f) {
            mBuildHandle.clearMarker();
        }
        if (client == null) {
        }

        // The grid model gives the bounding box and zoom for the query.
        GeographyModel model = mGeographyGrid.getGeographyGrid();
        MyLog.i("DEBUG_A", "查询参数：" + model.getMinLat() + "\n" +
        model.getMinLon()+"\n"+
        model.getMaxLat()+"\n"+
        model.getMaxLon()+"\n"+
        model.getZoom());
        // The search runs asynchronously; its results arrive later in onSuccess, not here.
        mCloudSearchEx.searchCloudAsyn(tableId,
                model.getMinLat(),
                model.getMinLon(),
                model.getMaxLat(),
                model.getMaxLon(),model.getZoom(),100 );


    }

    /**
     * 加载城市地标
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showCityMarker() {
        //清除地图标注信息
        mMapView.removeAllAnnotations();
        // removeAllAnnotations has already taken the old markers off the map, so a fresh list
        // replaces the references.
        listCityMarker = new ArrayList<>();

        mMoment.clearAllMarkers();
        mLandmark.clearAllMarkers();

        CityMarkerModel model = new CityMarkerModel();
        List<CityMarkerModel> list = model.getAllCity();

        for (CityMarkerModel m : list) {
            // Pool key in the form "code_name", for example code A1 and name X give "A1_X".
            String markerId = MessageFormat.format("{0}_{1}", m.getCityCode(), m.getCityName());
            MarkerOptions markerOptions = new MarkerOptions();
            //判断该标注是否存在
            MarkerDataModel markerDataModel = MarkerPool.getMarker(markerId);
            // Pooled options are reused, so the icon bitmap and the shifted position are built
            // only once per key; each pass still adds a new Marker and stores it back in the pool.
            if (markerDataModel != null) {
                markerOptions = (MarkerOptions) markerDataModel.getObject();
            } else {
                markerDataModel = new MarkerDataModel();
                MarkerView markerView = new MarkerView(mContext, m.getResId());
                //获取Icon
                Icon icon = mIconFactory.fromBitmap(CommonHelper.getViewBitmap(markerView));

                LatLng latLng = new LatLng(m.getLatLng().getLatitude(), m.getLatLng().getLongitude());
                //修正标注位置
                latLng.setLatitude(latLng.getLatitude() + 0.00185);
                latLng.setLongitude(latLng.getLongitude() + -0.00463);
                markerOptions.position(latLng);
                markerOptions.icon(icon);
            }
            Marker marker = mMapView.addMarker(markerOptions);

            markerDataModel.setMarker(marker);
            markerDataModel.setObject(markerOptions);
            //添加标注
            MarkerPool.setMarker(markerId, markerDataModel);
            listCityMarker.add(marker);
        }
    }

    /**
     * 加载国家地标
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showCountryMarker() {
        //清除地图标注信息
        mMapView.removeAllAnnotations();
        listCountryMarker = new ArrayList<>();

        mMoment.clearAllMarkers();
        mLandmark.clearAllMarkers();

        CityMarkerModel model = new CityMarkerModel();
        // Same flow as showCityMarker, but for the country list; keys use the same format and
        // pool, so a country and a city with the same code and name share one entry.
        List<CityMarkerModel> list = model.getCountry();

        for (CityMarkerModel m : list) {
            String markerId = MessageFormat.format("{0}_{1}", m.getCityCode(), m.getCityName());
            MarkerOptions markerOptions = new MarkerOptions();
            MarkerDataModel markerDataModel = MarkerPool.getMarker(markerId);
            if (markerDataModel != null) {
                markerOptions = (MarkerOptions) markerDataModel.getObject();
            } else {
                markerDataModel = new MarkerDataModel();
                MarkerView markerView = new MarkerView(mContext, m.getResId());
                //获取Icon
                Icon icon = mIconFactory.fromBitmap(CommonHelper.getViewBitmap(markerView));

                LatLng latLng = new LatLng(m.getLatLng().getLatitude(), m.getLatLng().getLongitude());
                //修正标注位置
                latLng.setLatitude(latLng.getLatitude() + 0.00185);
                latLng.setLongitude(latLng.getLongitude() + -0.00463);
                markerOptions.position(latLng);
                markerOptions.icon(icon);
            }
            Marker marker = mMapView.addMarker(markerOptions);

            markerDataModel.setMarker(marker);
            markerDataModel.setObject(markerOptions);
            //添加标注
            MarkerPool.setMarker(markerId, markerDataModel);
            listCountryMarker.add(marker);
        }
    }

    /**
     * 添加标注
     */
    private void addMarker(GridMarkerModel markerModel) {
        // Null models are skipped; of the data types, only type 1 is handled, and all others are
        // ignored.
        if (markerModel != null) {
            String markerKey = markerModel.getDataId();
            switch (markerModel.getDataType()) {
                case 1://时刻标注添加
                    mMoment.refreshMarker(markerModel);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 修改标注
     */
    private void changeMarker(GridMarkerModel markerModel) {
        // Same dispatch as addMarker, but it calls the moment manager's update method.
        if (markerModel != null) {
            String markerKey = markerModel.getDataId();
            switch (markerModel.getDataType()) {
                case 1://时刻标注修改
                    mMoment.updateMarker(markerModel);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 移除标注
     */
    private void removeMarker(GridMarkerModel markerModel) {
        // Same dispatch as addMarker, but it calls the moment manager's remove method.
        if (markerModel != null) {
            String markerKey = markerModel.getDataId();
            switch (markerModel.getDataType()) {
                case 1://时刻标注移除

                    mMoment.removeMarker(markerModel);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 移除城市地标
     */
    private void clearCityMarker() {
        //移除地标
        for (Marker marker : listCityMarker) {
            marker.remove();
            mMapView.removeMarker(marker);
        }
        listCityMarker = new ArrayList<>();

        //移除地标
        for (Marker marker : listCountryMarker) {
            marker.remove();
            mMapView.removeMarker(marker);
        }
        listCountryMarker = new ArrayList<>();
    }

    /**
     * 初始化
     */
    private void init() {
        // Counts down 300 ms in 10 ms ticks; since onTick does nothing, only the total delay
        // matters.
        timer = new MyTimer(MarkerHandle.this, 300, 10);//设置开始倒计时
        // The table id is read from shared preferences and is passed to every cloud search.
        tableId = SharedHelper.getString("PARAM_AMAP_GRIDDATA_TABLEID");
        mIconFactory = IconFactory.getInstance(mContext);

        //云数据检索
        mCloudSearchEx = new CloudSearchEx(mContext);
        //获取地图相关数据
        mGeographyGrid = new GeographyGrid(mContext, mMapView);
        //地图网格缓存
        mGeographyGridCache = new GeographyGridCache();
        //标注缓存
        mMarkerCache = new MarkerCache(mGeographyGrid, mGeographyGridCache);
        //动态管理类
        mMoment = new MomentMarkerManager(mContext);
        //地标管理类
        mLandmark = new LandmarkMarkerController(mContext, mMapView, mGeographyGridCache, mGeographyGrid);

        // Registers this object for cache change callbacks and search results; without these calls
        // add, remove, change and onSuccess are never reached.
        mMarkerCache.setListener(this);
        mCloudSearchEx.setListener(this);
        hashMarker = new ConcurrentHashMap<>();
    }

    /**
     * 清除小标注
     */
    @Override
    public void clearSmallMarker() {
        // Drops the small markers first and then the moment and landmark markers held by both
        // managers.
        MyLog.i(TAG, "当前地图级别从其它级别缩放为19级，执行清除地图小标注操作");
        mMoment.removeSmallMarkers();
        mLandmark.removeSmallMarkers();
        mMoment.clearMomentMarkers();
        mLandmark.clearLandmarkMarkers();
    }

    /**
     * 添加标注Ex
     *
     * @param markerModels
     */
    @Override
    public void add(List<GridMarkerModel> markerModels) {
        // Each model is handled on its own by addMarker, in list order.
        for (GridMarkerModel markerModel : markerModels) {
            addMarker(markerModel);
        }
    }

    /**
     * 移除标注Ex
     *
     * @param markerModels
     */
    @Override
    public void remove(List<GridMarkerModel> markerModels) {
        for (GridMarkerModel markerModel : markerModels
               ) {
            removeMarker(markerModel);
        }
        MyLog.i(TAG, "通知地图需移除标注 " + markerModels.size());
    }

    /**
     * 修改标注Ex
     *
     * @param markerModels
     */
    @Override
    public void change(List<GridMarkerModel> markerModels) {
        for (GridMarkerModel markerModel : markerModels
             ) {
            changeMarker(markerModel);
        }
        MyLog.i(TAG, "通知地图添加标注需更新 " + markerModels.size());
    }

    /**
     * 标注检索成功
     */
    @Override
    public void onSuccess(List<CloudDataModel> listData) {
        // Locks on this handle so that concurrent result callbacks add to the grid cache one at a
        // time.
        synchronized (MarkerHandle.this) {
            MyLog.i(TAG, "返回总记录数：" + listData.size());

            // An empty result leaves the grid cache untouched rather than passing it an empty
            // list.
            if (listData.size() != 0) {
                mGeographyGridCache.addGridMarker(listData);
            }
        }
    }

    /**
     * 标注点击（普通（非聚合标注））
     */
    public void onMarkerClick(Marker marker) {
        // The marker's stored data decides which manager gets the click; types other than Moment
        // and Landmark are ignored.
        SysEnums.EnumMarkerType enumMarkerType = MarkerCommon.
                getMarkerData(marker).getMarkerType();
        if (enumMarkerType == SysEnums.EnumMarkerType.Moment) {
            mMoment.onMarkerClicked(marker);
        }
        if (enumMarkerType == SysEnums.EnumMarkerType.Landmark) {
            mLandmark.onMarkerClick(marker);
        }
    }

    /**
     * 释放标注成功
     *
     * @param intent
     */
    public void releaseSuccess(Intent intent) {
        try {
            // A missing Key extra reads as 0 and falls to the default branch, so nothing is
            // released; failures inside either manager are logged by the catch.
            int key = intent.getIntExtra("Key", 0);
            switch (key) {
                case 1://释放时刻对象
                    mMoment.onMomentReleased(intent);
                    break;
                case 2://释放地标对象
                    mLandmark.handleReleaseIntent(intent);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            MyLog.e(TAG, e.getMessage());
        }
    }

    /**
     * 触发标注加载
     */
    public void startLoadMarker() {
        // Cancelling before starting restarts the countdown: calls at 0 ms and 200 ms lead to one
        // load at about 500 ms.
        timer.cancel();
        timer.start();
    }
}
