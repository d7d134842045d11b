/*
 * Keeps landmark markers on a Mapbox map in step with grid data, keyed by each record's data id.
 * addMarker and changeMarker render a LandmarkMarkerView to a bitmap icon, put the marker on the
 * map, record it in hashMarker and store its options in MarkerPool; large markers with no cached
 * photo get it through MarkerAsyncTask. onMarkerClick either fetches one landmark's details over
 * HTTP, or, at the top zoom on a crowded grid cell, runs two cloud searches (landmarks and
 * moments) whose results are merged into a list dialog. releaseSuccess adds a temporary marker for
 * a new landmark, and the next addMarker or changeMarker call removes it. addMarker and
 * changeMarker both lock on this instance while they touch the shared maps.
 */
package com.pellezo.me.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.pellezo.framework.lrucache.ImageDownLoader;
import com.pellezo.framework.model.GeographyGridModel;
import com.pellezo.framework.model.GridMarkerModel;
import com.pellezo.framework.utils.CloudSearchEx;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.framework.utils.GeographyGrid;
import com.pellezo.framework.utils.GeographyGridCache;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.LandmarkModel;
import com.pellezo.me.map.CloudDataModel;
import com.pellezo.me.map.MarkerModel;
import com.pellezo.me.mapbox.marker.MarkerCommon;
import com.pellezo.me.mapbox.marker.MarkerDataModel;
import com.pellezo.me.mapbox.marker.MarkerPool;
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

public class Landmark {
    private static final int MAX_MARKER_ZINDEX = 30;  //标注最大阶层
    private static final int MIN_MARKER_ZINDEX = 1;   //标注最小阶层

    private static final String TAG = Moment.class.getSimpleName();
    private GeographyGrid mGeographyGrid;
    private MapView mMapView;
    /**
     * Live markers keyed by data id; each value pairs the map Marker with the GridMarkerModel it
     * was drawn from, whose large/small flag later decides reuse or rebuild.
     */
    private ConcurrentHashMap<String, MarkerDataModel> hashMarker = new ConcurrentHashMap<String, MarkerDataModel>();
    private Context mContext;
    private String baseDirPath;
    private ImageDownLoader mImageDownLoader;
    /**
     * Holds the last merged landmark-plus-moment list built by showLbsListMarker.
     */
    private List<CloudDataModel> listLandmark = new ArrayList<CloudDataModel>();
    /**
     * Landmark cloud-search result for the pending click; null means that search has not answered
     * yet.
     */
    private List<CloudDataModel> listLandmarkCloud;
    /**
     * Moment cloud-search result for the pending click; null means that search has not answered
     * yet, and the two callbacks use these nulls to tell which one finishes second.
     */
    private List<CloudDataModel> listMomentCloud;
    private LandmarkDetailsView dialog;
    protected Handler mHandler;
    private String baseApi;
    private String tableId;
    private LandmarkReleaseDialog mLandmarkReleaseDialog;
    /**
     * Markers placed by releaseSuccess; they are kept out of hashMarker so clearTempMarker can
     * remove them without touching grid-driven markers.
     */
    private ConcurrentHashMap<String, Marker> hashTempMarker = new ConcurrentHashMap<String, Marker>();
    private IconFactory mIconFactory;
    /**
     * Record of the marker last clicked; loadLandmarkList reads it after the asynchronous searches
     * finish.
     */
    private GridMarkerModel clickMarker;
    private GeographyGridCache mGeographyGridCache;
    /**
     * Zoom level treated as the top of the grid; both the refresh rules in changeMarker and the
     * click handling compare against it exactly.
     */
    private double maxZoom;

    /**
     * 地理空间网格标注实例化
     * @param context 上下文
     * @param mapView 地图
     * @param geographyGridCache 地理空间网格容器（缓冲基类）
     */
    public Landmark(Context context, MapView mapView, GeographyGridCache geographyGridCache, GeographyGrid geographyGrid) {
        this.mContext = context;
        this.mMapView = mapView;
        this.mGeographyGridCache = geographyGridCache;
        this.mGeographyGrid = geographyGrid;
        init();
    }

    /**
     * Reads paths, API base and table id from resources and builds the helpers once; it must run
     * before any marker method, because they all dereference these fields.
     */
    private void init() {
        baseDirPath = mContext.getResources().getString(R.string.landmark_photo_dir);
        mImageDownLoader = new ImageDownLoader(mContext);
        mHandler = new Handler();
        baseApi = mContext.getResources().getString(R.string.base_api);
        mLandmarkReleaseDialog = new LandmarkReleaseDialog(mContext);
        // Set to 18 to match the literal zoom check in getMarkerView.
        maxZoom = 18; //最大限制阶层
        tableId = mContext.getString(R.string.amap_lbs_landmark_table_id);
        dialog = new LandmarkDetailsView(mContext);
        hashTempMarker = new ConcurrentHashMap<>();
        mIconFactory = IconFactory.getInstance(mContext);
    }

    /**
     * 添加标注
     *
     * @param gridMarker
     * @return
     */
    public Marker addMarker(GridMarkerModel gridMarker) {
        // Serialises add and change so that a check-then-put on hashMarker for one id cannot
        // interleave with another call.
        synchronized (this) {
            Marker resultMarker = null;
            // Any temporary release markers are removed as soon as real grid markers arrive, so
            // the same landmark is not drawn twice.
            clearTempMarker();
            // Positions that Common.verifyLocation rejects for the current map get no marker and a
            // null result.
            boolean isVerify = Common.verifyLocation(mMapView, new LatLng(gridMarker.getLatitude(), gridMarker.getLongitude()));
            if (isVerify == false) {
                return resultMarker;
            }
            gridMarker.setMarkerType(SysEnums.EnumMarkerType.Landmark);
            final String key = gridMarker.getDataId();
            //如果已经存在
            MarkerDataModel dataModel = hashMarker.get(key);
            // An existing entry with the same large/small flag is returned unchanged; if only the
            // flag differs, the entry is dropped and a fresh icon is built below. The old map
            // marker is not removed at this step.
            if (dataModel != null) {
                GridMarkerModel tepGridMarkerModel = (GridMarkerModel) dataModel.getObject();
                if (tepGridMarkerModel.getIsLargeMarker() == gridMarker.getIsLargeMarker()) {
                    resultMarker = dataModel.getMarker();
                    return resultMarker;
                } else {
                    hashMarker.remove(key);
                }
            }

            Bitmap bitmap = null; //设置bitmap图片
            String filePath = null; //本地文件路径
            boolean isLargeMarker = gridMarker.getIsLargeMarker();
            MarkerOptions optMarker = new MarkerOptions();
            // Pool key joins id and size flag, e.g. id "42" with a large marker gives "42_true".
            String markerTemplateKey = MessageFormat.format("{0}_{1}", gridMarker.getDataId(), isLargeMarker);
            MarkerDataModel markerTemplateModel = MarkerPool.getMarker(markerTemplateKey);
            // On a pool hit, the stored MarkerOptions are added again instead of rendering a new
            // view.
            if (markerTemplateModel != null) {
                optMarker = (MarkerOptions) markerTemplateModel.getObject();
                resultMarker = mMapView.addMarker(optMarker);
            } else {
                markerTemplateModel = new MarkerDataModel();
                LandmarkMarkerView viewMarker = getMarkerView(gridMarker);
                // Large markers show the owner's photo. baseDirPath is a MessageFormat pattern
                // filled with the user id, and baseApi plus that folder plus picFile_256 gives the
                // URL, which is also the image-cache key.
                if (isLargeMarker) {
                    String userPath = MessageFormat.format(baseDirPath, gridMarker.getUserId());
                    filePath = MessageFormat.format("{0}{1}/{2}", baseApi, userPath, gridMarker.getPicFile_256());
                    bitmap = mImageDownLoader.getCacheBitmap(filePath);
                    if (bitmap != null) {
                        viewMarker.setMarkerIcon(bitmap);
                    }
                    viewMarker.setMarkerText(gridMarker.getDataTitle());
                }
                LatLng latLng = new LatLng(gridMarker.getLatitude(), gridMarker.getLongitude());
                // The view is turned into a bitmap icon, and the snippet carries the serialised
                // MarkerTagModel that MarkerCommon.getMarkerData reads back on click.
                Icon icon = mIconFactory.fromBitmap(CommonHelper.getViewBitmap(viewMarker));
                MarkerTagModel markerData = new MarkerTagModel(SysEnums.EnumMarkerType.Landmark, gridMarker.getDataId(), gridMarker);
                String searchData = MarkerCommon.buildMarkerTag(markerData);
                optMarker.position(latLng);
                optMarker.icon(icon);
                optMarker.snippet(searchData);
                resultMarker = mMapView.addMarker(optMarker);
                //如果本地没有缓存图片，则异步加载
                if (isLargeMarker && bitmap == null) {
                    MyLog.i(TAG, "图片路径：" + filePath);
                    MarkerModel markerModel = new MarkerModel(gridMarker.getDataId(), gridMarker, resultMarker, SysEnums.EnumMarkerStatus.BigIcon, viewMarker, filePath);
                    MarkerAsyncTask markerTask = new MarkerAsyncTask(markerModel, filePath);
                    markerTask.execute(filePath);
                }
            }
            MyLog.i(TAG, "标注添加成功");
            // The new marker replaces any earlier hashMarker entry for this id.
            MarkerDataModel tempMarkerModel = new MarkerDataModel(resultMarker, gridMarker);
            hashMarker.put(gridMarker.getDataId(), tempMarkerModel);
            // Marker可以重复使用，重新设置其各项值以达到复用的目的
            markerTemplateModel.setMarker(resultMarker);
            markerTemplateModel.setObject(optMarker);
            MarkerPool.setMarker(key, markerTemplateModel);
            return resultMarker;
        }
    }

    /**
     * 更新标注
     *
     * @param gridMarker
     * @return
     */
    public Marker changeMarker(GridMarkerModel gridMarker) {
        // Updates a known marker when its grid data changes; ids absent from hashMarker return
        // null and are never added here.
        synchronized (this) {
            clearTempMarker();
            Marker resultMarker = null;
            final String key = gridMarker.getDataId();
            // 检测是否存在
            MarkerDataModel tempMarkerModel = hashMarker.get(key);
            if (tempMarkerModel == null) {
                return resultMarker;
            }
            resultMarker = tempMarkerModel.getMarker();
            // A position that no longer verifies removes both the map marker and the hashMarker
            // entry, and the method returns null.
            boolean isVerify = Common.verifyLocation(mMapView, new LatLng(gridMarker.getLatitude(), gridMarker.getLongitude()));
            if (isVerify == false) {
                if (resultMarker != null) {
                    resultMarker.remove();
                }
                hashMarker.remove(key);
                return null;
            }
            gridMarker.setMarkerType(SysEnums.EnumMarkerType.Landmark);
            if (resultMarker == null) {
                return resultMarker;
            }
            Bitmap bitmap = null;
            String filePath = null;
            boolean isLargeMarker = gridMarker.getIsLargeMarker();
            GridMarkerModel tepGridMarkerModel = (GridMarkerModel) tempMarkerModel.getObject();

            // When the size flag is unchanged, the new model is stored, and small markers are
            // always kept as they are. Large markers compare the zoom levels held in the first
            // element of each grid number.
            if (tepGridMarkerModel.getIsLargeMarker() == gridMarker.getIsLargeMarker()) {
                tempMarkerModel.setObject(gridMarker);
                if (gridMarker.getIsLargeMarker() == false) {
                    hashMarker.put(key, tempMarkerModel);
                    return resultMarker;
                }
                List<String> listNewLoction = mGeographyGrid.getGridNumber(gridMarker.getGridNumber());
                //地图网格最新缩放级别
                float newZoom = Float.parseFloat(listNewLoction.get(0));

                //上次地图网格缩放级别
                List<String> listOldLoction = mGeographyGrid.getGridNumber((tepGridMarkerModel).getGridNumber());
                float oldZoom = Float.parseFloat(listOldLoction.get(0));
                // The three branches keep the marker when the zoom is the same and below 18, when
                // both zooms are below 18, or when both are exactly 18. Anything else, e.g. old
                // zoom 17 and new zoom 18, falls through to a rebuild, so the title and background
                // that getMarkerView adds at zoom 18 can appear.
                if (newZoom == oldZoom && newZoom < maxZoom) {  // 地图网格最新缩放级别 等于 上次地图网格缩放级别 且小于 maxZoom
                    //如果目标网格已经最大阶层就不处理
                    hashMarker.put(key, tempMarkerModel);
                    return resultMarker;
                } else if (newZoom < maxZoom && oldZoom < maxZoom) {
                    //如果源网格和目标网格阶层都小于最大阶层就不处理
                    hashMarker.put(key, tempMarkerModel);
                    return resultMarker;
                } else if (newZoom == oldZoom && newZoom == maxZoom) { // 地图网格最新缩放级别 等于 上次地图网格缩放级别 且等于 maxZoom
                    //如果源网格和目标网格为最大阶层就不处理
                    hashMarker.put(key, tempMarkerModel);
                    return resultMarker;
                }

            }
            //刷新此位置上的标示
            resultMarker.remove();
            MarkerOptions optMarker = new MarkerOptions();
            String markerTemplateKey = MessageFormat.format("{0}_{1}", gridMarker.getDataId(), isLargeMarker);
            MarkerDataModel markerTemplateModel = MarkerPool.getMarker(markerTemplateKey);
            if (markerTemplateModel != null) {
                optMarker = (MarkerOptions) markerTemplateModel.getObject();
                resultMarker = mMapView.addMarker(optMarker);
            } else {
                markerTemplateModel = new MarkerDataModel();
                LandmarkMarkerView viewMarker = getMarkerView(gridMarker);
                // Unlike addMarker, this path does not set the title for large markers here;
                // getMarkerView sets the text only at zoom 18.
                if (isLargeMarker) {
                    String userPath = MessageFormat.format(baseDirPath, gridMarker.getUserId());
                    filePath = MessageFormat.format("{0}{1}/{2}", baseApi, userPath, gridMarker.getPicFile_256());
                    bitmap = mImageDownLoader.getCacheBitmap(filePath);
                    if (bitmap != null) {
                        viewMarker.setMarkerIcon(bitmap);
                    }
                }
                LatLng latLng = new LatLng(gridMarker.getLatitude(), gridMarker.getLongitude());
                Icon icon = mIconFactory.fromBitmap(CommonHelper.getViewBitmap(viewMarker));
                MarkerTagModel markerData = new MarkerTagModel(SysEnums.EnumMarkerType.Landmark, gridMarker.getDataId(), gridMarker);
                String searchData = MarkerCommon.buildMarkerTag(markerData);
                optMarker.position(latLng);
                optMarker.icon(icon);
                optMarker.snippet(searchData);
                resultMarker = mMapView.addMarker(optMarker);
                //如果本地没有缓存图片，则异步加载
                if (isLargeMarker && bitmap == null) {
                    MarkerModel markerModel = new MarkerModel(gridMarker.getDataId(), gridMarker, resultMarker, SysEnums.EnumMarkerStatus.BigIcon, viewMarker, filePath);
                    MarkerAsyncTask markerTask = new MarkerAsyncTask(markerModel, filePath);
                    markerTask.execute(filePath);
                }
            }
            tempMarkerModel.setMarker(resultMarker);
            tempMarkerModel.setObject(gridMarker);
            hashMarker.put(key, tempMarkerModel);
            MyLog.i(TAG, "地盘标注更新成功");
            // Marker可以重复使用，重新设置其各项值以达到复用的目的
            markerTemplateModel.setMarker(resultMarker);
            markerTemplateModel.setObject(optMarker);
            MarkerPool.setMarker(key, markerTemplateModel);
            return resultMarker;
        }
    }

    /**
     * 移除给定的标注信息
     *
     * @param gridMarker
     */
    public void removeMarker(GridMarkerModel gridMarker) {
        // Unknown ids are ignored. The entry is dropped only when it holds a marker, so an entry
        // with a null marker stays in the map.
        final String key = gridMarker.getDataId();
        // 检测是否存在
        MarkerDataModel tempMarkerModel = hashMarker.get(key);
        if (tempMarkerModel == null) {
            return;
        }
        Marker marker = tempMarkerModel.getMarker();
        if (marker != null) {
            marker.remove();
            hashMarker.remove(key);
            MyLog.i(TAG, "地盘标注移除成功");
        }
    }

    /**
     * 获取标注对应的View
     *
     * @param gridMarker
     * @return
     */
    private LandmarkMarkerView getMarkerView(GridMarkerModel gridMarker) {
        // Builds the icon view; the constructor's second argument is the inverse of the large
        // flag.
        boolean isLargeMarker = gridMarker.getIsLargeMarker();
        LandmarkMarkerView view = new LandmarkMarkerView(mContext, !isLargeMarker);
        float zoom = mMapView.getCameraPosition().zoom;
        MyLog.i(TAG, "当前地图级别：" + zoom);
        // Only at exactly zoom 18 does the view get its title, and it gets the stacked "more"
        // background when the cached grid cell at that zoom holds more than one marker.
        if (zoom == 18) {
            String gridNumber = gridMarker.getGridNumber();
            GeographyGridModel resultGridModel = mGeographyGridCache.getGridMarker(zoom, gridNumber);
            if (resultGridModel != null && resultGridModel.getListMarker().size() > 1) {
                view.setBackground(R.mipmap.ic_dynamic_more);
            }
            view.setMarkerText(gridMarker.getDataTitle());
        }
        return view;
    }

    /**
     * 清理当前地图素有非大图标注信息
     */
    public void clearSmallMarker() {
        // ConcurrentHashMap's iterator tolerates the remove inside the loop, so small markers can
        // be deleted while the map is being walked; entries with a null model object are skipped.
        Iterator<Map.Entry<String, MarkerDataModel>> iter = hashMarker.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = iter.next();
            String key = entry.getKey().toString();
            MarkerDataModel markerModel = (MarkerDataModel) entry.getValue();
            GridMarkerModel gridMarker = (GridMarkerModel) markerModel.getObject();
            if (gridMarker != null) {
                boolean isLargeMarker = gridMarker.getIsLargeMarker();
                if (isLargeMarker == false) {
                    markerModel.getMarker().remove();
                    hashMarker.remove(key);
                }
            }
        }
    }

    /**
     * 清理当前地图所有标注
     */
    public void clearAllMarker() {
        // Every entry's marker is removed, both through the marker and through the map view,
        // before the final clear. A null marker in any entry would throw here.
        Iterator<Map.Entry<String, MarkerDataModel>> iter = hashMarker.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = iter.next();
            String key = entry.getKey().toString();
            MarkerDataModel markerModel = (MarkerDataModel) entry.getValue();
            Marker marker = markerModel.getMarker();
            marker.remove();
            mMapView.removeMarker(marker);
            hashMarker.remove(key);
        }
        hashMarker.clear();
    }


    /**
     * 地理空间网格标注点击事件
     * @param marker Marker标注
     */
    public void onMarkerClick(Marker marker) {
        try {
            //获取标注数据
            clickMarker = Common.toClass(MarkerCommon.getMarkerData(marker).getObject(), GridMarkerModel.class);
            float currentZoom = mMapView.getCameraPosition().zoom;
            // At exactly maxZoom, a cell with more than one cached marker calls for a list;
            // otherwise the details of the clicked landmark are fetched directly.
            if (currentZoom == maxZoom) {  //到达maxZoom层了;
                GeographyGridModel resultGridModel = mGeographyGridCache.getGridMarker(currentZoom, clickMarker.getGridNumber());
                if (resultGridModel != null && resultGridModel.getListMarker().size() > 1) {
                    getLbsLandmark(marker);
                    return;
                }
            }
            loadLandmarkDetails(clickMarker.getDataId());
        } catch (Exception ex) {
            UIHelper.hideLoading();
        }
    }

    /**
     * 获取云图上数据
     *
     * @param marker
     */
    private void getLbsLandmark(final Marker marker) {
        UIHelper.showLoading(mContext, "正在加载数据，请稍等...");//开始加载
        // Both results are reset to null so that the two callbacks below can tell which search
        // answers second for this click.
        listLandmarkCloud = null;
        listMomentCloud = null;
        final GridMarkerModel gridMarker = Common.toClass(MarkerCommon.getMarkerData(marker).getObject(), GridMarkerModel.class);
        //获取当前地理空间网格的缩放级别x,y
        String gridNumber = gridMarker.getGridNumber();
        // Elements 1 and 2 of the grid number are the cell's x and y; cell (x, y) and cell (x+1,
        // y+1) give two opposite corners, which are turned into screen points and then into the
        // search polygon.
        List<String> listLocation = mGeographyGrid.getGridNumber(gridNumber);
        long srcLocationX = Long.parseLong(listLocation.get(1));
        long srcLocationY = Long.parseLong(listLocation.get(2));
        LatLng srcLatLng = mGeographyGrid.getLatLngByGrid(srcLocationX, srcLocationY);
        long destBottomRightX = srcLocationX + 1;
        long destBottomRightY = srcLocationY + 1;
        LatLng destLage = mGeographyGrid.getLatLngByGrid(destBottomRightX, destBottomRightY);
        PointF srcPoint = Common.getPointByLatLng(mMapView, srcLatLng);
        PointF destPoint = Common.getPointByLatLng(mMapView, destLage);
        //获取可视区域
        List<LatLonPoint> listPoint = Common.getVisualByArea(mMapView, srcPoint, destPoint);
        CloudSearchEx cloudSearch = new CloudSearchEx(mContext);
        cloudSearch.executeCloudSearch(listPoint, tableId, "", 20);
        // The listener is attached after executeCloudSearch is called, so the results must arrive
        // through the callback after this method returns.
        cloudSearch.setListener(new CloudSearchEx.OnCloudSearchExListener() {
            @Override
            public void onSuccess(List<CloudDataModel> listCloudData) {
                synchronized (this) {
                    try {
                        listLandmarkCloud = new ArrayList<>();
                        listLandmarkCloud.addAll(listCloudData);
                        // If the moment search has not answered, this result waits and the moment
                        // callback does the merge. Because of the finally block, the loading
                        // indicator is hidden even on this early return.
                        if (listMomentCloud == null) {
                            return;
                        }
                        // With no moments and exactly one landmark there is nothing to choose
                        // from, so that landmark's details are loaded directly.
                        if (listMomentCloud.size() == 0 && listLandmarkCloud.size() == 1) {
                            loadLandmarkDetails(gridMarker.getDataId());
                            return;
                        }
                        showLbsListMarker(marker);
                    } catch (Exception ex) {
                        MyLog.i(TAG, ex.getMessage());
                    } finally {
                        UIHelper.hideLoading();
                    }
                }
            }
        });

        CloudSearchEx cloudSearchMoment = new CloudSearchEx(mContext);
        String momentTableId = mContext.getResources().getString(R.string.amap_lbs_moment_table_id);
        cloudSearchMoment.executeCloudSearch(listPoint, momentTableId, "", 20);
        cloudSearchMoment.setListener(new CloudSearchEx.OnCloudSearchExListener() {
            @Override
            public void onSuccess(List<CloudDataModel> listCloudData) {
                synchronized (this) {
                    try {
                        listMomentCloud = new ArrayList<>();
                        listMomentCloud.addAll(listCloudData);
                        //两个都加载完，才加载

                        if (listLandmarkCloud == null) {
                            return;
                        }
                        showLbsListMarker(marker);
                    } catch (Exception ex) {
                        MyLog.i(TAG, ex.getMessage());
                    } finally {
                        UIHelper.hideLoading();
                    }
                }
            }
        });

    }

    /**
     * 当前显示列表标注信息
     * @param marker
     */
    private void showLbsListMarker(Marker marker) {
        //要把数据都放到一起，然后参考本地一样点击弹出列表，点击跳转到详情
        List<CloudDataModel> listCloud = new ArrayList<>();
        // Each record is tagged with its source type before the two lists are joined, landmarks
        // first and then moments.
        for (CloudDataModel cloudDataModel : listLandmarkCloud) {
            cloudDataModel.setDataType(SysEnums.EnumLbsDataType.Landmark.getValue());
            listCloud.add(cloudDataModel);
        }
        for (CloudDataModel cloudDataModel : listMomentCloud) {
            cloudDataModel.setDataType(SysEnums.EnumLbsDataType.Moment.getValue());
            listCloud.add(cloudDataModel);
        }
        listLandmark = listCloud;
        loadLandmarkList(marker, listCloud);
    }
    /**
     * 显示详情
     *
     * @param landmarkId 标志ＩＤ
     */
    private void loadLandmarkDetails(final String landmarkId) {
        // The detail URL is the endpoint plus "/" plus the id, and a cache expiry of 0 makes each
        // click fetch fresh data rather than an xUtils cached response.
        String path = MessageFormat.format("{0}/{1}", URLS.LANDMARK_GET_DETAILS, landmarkId);
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = MyApplication.getParams_2();
        http.send(HttpRequest.HttpMethod.GET, path, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        UIHelper.showLoading(mContext, "正在加载数据,请稍等...");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UIHelper.hideLoading();//关闭加载
                        String jsonString = responseInfo.result;
                        LandmarkModel detailsModel = LandmarkModel.parse(jsonString);
                        // A reply that parses to nothing, or has no landmark id, is treated as a
                        // deleted landmark: its marker is removed from the map and from
                        // hashMarker, and a message is shown.
                        if (detailsModel == null || detailsModel.getLandmarkId() == null) {
                            MarkerDataModel tempMarkerModel = hashMarker.get(landmarkId);
                            if (tempMarkerModel != null) {
                                Marker marker = tempMarkerModel.getMarker();
                                marker.remove();
                                hashMarker.remove(landmarkId);
                            }
                            UIHelper.toastMessage(mContext, "很抱歉,该推荐店已被删除");
                            return;
                        }
                        // Any details dialog already open is dismissed before it is filled with
                        // new data and shown again.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        int selectIndex = 0;
                        // Passes an empty id list with index 0, so the dialog gets only this one
                        // landmark.
                        ArrayList<String> listLandmarkId = new ArrayList<>();
                        dialog.setLandmarkData(detailsModel, listLandmarkId, selectIndex);
                        dialog.show();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UIHelper.hideLoading();
                        UIHelper.toastMessage(mContext, R.string.network_anomaly);
                    }
                });
    }

    /**
     * 加载数据显示数据列表
     *
     * @param listData
     */
    private void loadLandmarkList(Marker marker, List<CloudDataModel> listData) {
        // A null or empty list shows nothing.
        if (listData == null) {
            return;
        }
        if (listData.size() == 0) {
            return;
        }
        GridMarkerModel gridMarker = Common.toClass(MarkerCommon.getMarkerData(marker).getObject(), GridMarkerModel.class);
        CloudDataModel firstCloudData = null;
        // The record matching the clicked marker's id is moved to the front, so the list dialog
        // opens with the item that was tapped; with no match, the order stays as merged.
        for (CloudDataModel cloudData : listData) {
            if (cloudData.getDataId().equals(gridMarker.getDataId())) {
                firstCloudData = cloudData;
                break;
            }
        }
        if (firstCloudData != null) {
            listData.remove(firstCloudData);
            listData.add(0, firstCloudData);
        }
        if (listData.size() == 0) {
            loadLandmarkDetails(clickMarker.getDataId());
            return;
        }
        MarkerDialog markerDialog = new MarkerDialog(mContext);
        markerDialog.setDataSource(listData);
        markerDialog.show();
    }

    /**
     * 发送成功
     */
    public void releaseSuccess(Intent data) {
        // The release dialog is shown first, and the temporary marker is then built only when the
        // "landmark_release" extra parses into a LandmarkModel.
        mLandmarkReleaseDialog.show();

        String landmarkModel = data.getStringExtra("landmark_release");
        LandmarkModel landmark = JSON.parseObject(landmarkModel, LandmarkModel.class);
        if (landmark != null) {
            GridMarkerModel gridMarker = new GridMarkerModel();
            gridMarker.setMarkerType(SysEnums.EnumMarkerType.Landmark);
            gridMarker.setLatitude(landmark.getLatitude());
            gridMarker.setLongitude(landmark.getLongitude());
            gridMarker.setIsLargeMarker(true);
            gridMarker.setUserId(landmark.getUserId());
            gridMarker.setDataId(landmark.getLandmarkId());
            gridMarker.setPicFile_256(landmark.getPicFile_256());
            // The new landmark is always drawn as a large marker, and its photo download starts at
            // once without checking the image cache.
            LandmarkMarkerView markerView = getMarkerView(gridMarker);
            LatLng latLng = new LatLng(gridMarker.getLatitude(), gridMarker.getLongitude());
            Icon icon = mIconFactory.fromBitmap(CommonHelper.getViewBitmap(markerView));
            MarkerTagModel markerData = new MarkerTagModel(SysEnums.EnumMarkerType.Landmark, gridMarker.getDataId(), gridMarker);
            String searchData = MarkerCommon.buildMarkerTag(markerData);
            MarkerOptions optMarker = new MarkerOptions();
            optMarker.position(latLng);
            optMarker.icon(icon);
            optMarker.snippet(searchData);
            Marker resultMarker = mMapView.addMarker(optMarker);
            String userPath = MessageFormat.format(baseDirPath, gridMarker.getUserId());
            String filePath = MessageFormat.format("{0}{1}/{2}", baseApi, userPath, gridMarker.getPicFile_256());
            MarkerModel markerModel = new MarkerModel(gridMarker.getDataId(), gridMarker, resultMarker, SysEnums.EnumMarkerStatus.BigIcon, markerView, filePath);
            MarkerAsyncTask markerTask = new MarkerAsyncTask(markerModel, filePath);
            markerTask.execute(filePath);
            // Stored only in hashTempMarker, so the next addMarker or changeMarker call removes
            // this marker.
            hashTempMarker.put(gridMarker.getDataId(), resultMarker);
        }
    }

    /**
     * 清理缓存标注信息
     */
    public void clearTempMarker() {
        // Removes every temporary marker from the map and then empties the map in one step.
        Iterator<Map.Entry<String, Marker>> iter = hashTempMarker.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Marker> entry = iter.next();
            Marker marker = entry.getValue();
            if (marker != null) {
                marker.remove();
            }
        }
        hashTempMarker.clear();
    }

    /**
     * 异步加载图片
     */
    private class MarkerAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private String url;
        private MarkerModel marker;

        /**
         * @param marker 标注信息
         * @param url    下载地址
         */
        public MarkerAsyncTask(MarkerModel marker, String url) {
            this.marker = marker;
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Downloads from the URL passed to execute, which every caller sets to the same value
            // as url.
            return Common.getBitmapByUrl(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                // Every downloaded bitmap goes into the image cache under its URL, so later calls
                // to addMarker or changeMarker find it.
                mImageDownLoader.addBitmapToCache(url, bitmap);
                String tag = marker.getIconUrl();
                // The icon is replaced only when the marker's stored icon URL equals the
                // downloaded one. The new view is built with the one-argument constructor and
                // carries the photo and the title; a null bitmap leaves the placeholder icon in
                // place.
                if (tag.equals(url)) {
                    LandmarkMarkerView markerView = new LandmarkMarkerView(mContext);
                    markerView.setMarkerIcon(bitmap);
                    String title = ((GridMarkerModel) marker.getData()).getDataTitle();
                    markerView.setMarkerText(title);
                    Marker mMarker = marker.getMarker();
                    Icon icon = mIconFactory.fromBitmap(CommonHelper.getViewBitmap(markerView));
                    mMarker.setIcon(icon);
                }
            }
        }
    }
}
