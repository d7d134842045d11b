/*
 * Puts moment markers on the shared Mapbox map view and tracks them in three concurrent tables
 * keyed by data id: regular markers, the marker added right after a release, and screen-search
 * markers. addMarker and showScreenMarker build MarkerOptions whose icon is rendered from a
 * MomentMarkerView, then post them through mHandler, delayed 230 ms for large markers while an
 * animation runs. handleMessage then adds each marker and records it in the regular or search
 * table, chosen by isScreenSearch. Large markers without a cached photo go to loadMarkerImage,
 * which later swaps in a marker bearing the photo. Clicking a large marker fetches its details for
 * a dialog, or drops the marker if the moment is gone.
 */
package com.pellezo.me.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pellezo.framework.lrucache.ImageDownLoader;
import com.pellezo.framework.model.GridMarkerModel;
import com.pellezo.framework.rtree.RtreeHelper;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.framework.utils.ImageCacheHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.MomentModel;
import com.pellezo.me.map.CloudDataModel;
import com.pellezo.me.map.MarkerModel;
import com.pellezo.me.mapbox.MarkerAnimation;
import com.pellezo.me.mapbox.marker.MarkerCommon;
import com.pellezo.me.mapbox.marker.MarkerDataModel;
import com.pellezo.me.mapbox.marker.MarkerPool;
import com.pellezo.me.mapbox.marker.MarkerTagModel;
import com.pellezo.me.view.MomentDetailsView;
import com.pellezo.me.view.MomentMarkerView;
import com.pellezo.me.view.ReleaseSuccess;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves as the Handler.Callback of its own mHandler, so every posted marker is added to the map
 * on the looper thread that constructed this object.
 */
public class Moment implements Handler.Callback {
    private static final String TAG = Moment.class.getSimpleName();
    /**
     * The only message code sent and handled here; handleMessage ignores any other what value.
     */
    private final int MESSAGE_WHAT_MARKER_CODE = 1;
    /**
     * MessageFormat pattern read from resources whose {0} is filled with a user id to give the
     * photo directory.
     */
    private String baseDirPath;
    /**
     * Set by showScreenMarker and never set back to false in this class; while true, handleMessage
     * and loadMarkerImage file new markers in hashSearchMarker and leave MarkerPool untouched.
     */
    private boolean isScreenSearch;
    private Context mContext;
    /**
     * One details dialog reused for every click; loadMomentDetails dismisses it if it is showing
     * before filling it again.
     */
    private MomentDetailsView dialog;

    /**
     * Created on the first release that parses to a moment and reused for later ones.
     */
    private ReleaseSuccess releaseSuccess;
    private IconFactory mIconFactory;
    //云端动态标注(markerId,marker)
    private ConcurrentHashMap<String, MarkerDataModel> hashMarker = new ConcurrentHashMap<String, MarkerDataModel>();
    //本地缓存Moment Marker
    private ConcurrentHashMap<String, MarkerDataModel> hashTempMarker = new ConcurrentHashMap<String, MarkerDataModel>();
    //云端动态标注(条件)(markerId,marker)
    private ConcurrentHashMap<String, MarkerDataModel> hashSearchMarker;

    /**
     * Data of the last clicked marker, converted in onMarkerClick.
     */
    private GridMarkerModel clickMarker;
    //添加Marker Hander
    public Handler mHandler;
    /**
     * Data id whose large marker shows the welcome view and never the hot badge.
     */
    private String defaultStoreId;
    /**
     * Comment-count threshold for the hot badge, compared with >= in isHot and loadMarkerImage.
     */
    private int hotCommentCount;
    /**
     * Prefix put directly before the photo directory when building photo URLs, with no separator
     * added between them.
     */
    private String baseApi;
    /**
     * Photo cache consulted only by addMarker; showScreenMarker reads ImageCacheHelper instead.
     */
    private ImageDownLoader mImageDownLoader;

    /**
     * Needs a Context with the resources init reads; mHandler is created here, so the calling
     * thread must have a Looper.
     */
    public Moment(Context context) {
        mContext = context;
        init();
    }

    /**
     * parseInt throws NumberFormatException if the hot-count resource is not integer text, which
     * fails construction.
     */
    private void init() {
        //photo base directory path
        baseDirPath = mContext.getResources().getString(R.string.moment_photo_dir);
        //Hot Moment Marker
        hotCommentCount = Integer.parseInt(mContext.getResources().getString(R.string.moment_comment_hot));
        //图片异步加载
        mImageDownLoader = new ImageDownLoader(mContext);
        //添加Marker Hander初始化
        mHandler = new Handler(this);
        baseApi = mContext.getResources().getString(R.string.base_api);
        //点击事件
        dialog = new MomentDetailsView(mContext);
        hashTempMarker = new ConcurrentHashMap<>();
        //附属搜索（多条件）
        hashSearchMarker = new ConcurrentHashMap<String, MarkerDataModel>();
        mIconFactory = IconFactory.getInstance(mContext);
        //欢迎Id
        defaultStoreId = SharedHelper.getString("PARAM_DEFAULT_STORE_ID");
    }

    public synchronized void addMarker(final GridMarkerModel gridMarker) {
        // Clearing first means the marker placed by releaseSuccess lasts only until the next
        // addMarker or changeMarker call.
        clearTempMarker();
        // A position that fails Common.verifyLocation against the map view is ignored: nothing is
        // drawn or posted.
        boolean result = Common.verifyLocation(MyApplication.mMapView, new LatLng(gridMarker.getLatitude(), gridMarker.getLongitude()));
        if (result) {
            gridMarker.setMarkerType(SysEnums.EnumMarkerType.Moment);
            Bitmap bitmap = null;
            String filePath = null;
            //1.judge marker is exists
            String key = gridMarker.getDataId();
            MarkerDataModel dataModel = hashMarker.get(key);
            if (dataModel != null) {
                GridMarkerModel oldMarker = (GridMarkerModel) dataModel.getObject();
                //0小 1正常
                if (oldMarker.getIsLargeMarker() == gridMarker.getIsLargeMarker()) {
                    //isLargeMarker unchanged
                    return;
                } else {
                    // Dropping the entry lets handleMessage record the resized marker under the
                    // same id.
                    hashMarker.remove(key);
                }
            }
            //2.marker is not exists
            //0小图标 1大图标
            boolean isLargeMarker = gridMarker.getIsLargeMarker();
            boolean isHot = isHot(gridMarker.getCommentCount());
            MarkerOptions options = new MarkerOptions();
            // The pool key combines id, size and hot flag, e.g. id "m7", large, not hot gives
            // "m7_true_false".
            String markerKey = MessageFormat.format("{0}_{1}_{2}", gridMarker.getDataId(), isLargeMarker, isHot);
            // When the pool has an entry under this composite key, its stored options are reused
            // as they are, and no bitmap or file path is passed on.
            MarkerDataModel markerObject = MarkerPool.getMarker(markerKey);
            Message msg = Message.obtain();
            msg.what = MESSAGE_WHAT_MARKER_CODE;
            HandleMessageObject object = new HandleMessageObject();
            LatLng latLng = new LatLng(gridMarker.getLatitude(), gridMarker.getLongitude());
            object.setGridMarker(gridMarker);
            // Built in both branches because the animation below runs on this view even when
            // pooled options are reused.
            MomentMarkerView markerView = getMarkerView(gridMarker);
            if (markerObject != null) {
                MarkerOptions options1 = (MarkerOptions) markerObject.getObject();
                object.setOptions(options1);
                object.setMarkerObject(markerObject);
            } else {
                MarkerDataModel markerObject1 = new MarkerDataModel();
                options.position(latLng);
                // Only large markers look for a cached photo; a small marker keeps the view's
                // default look.
                if (isLargeMarker) {
                    //large
                    //get marker path
                    String dirPath = MessageFormat.format(baseDirPath, gridMarker.getUserId());
                    // With dirPath produced from baseDirPath and the user id, baseApi "A", dirPath
                    // "B" and picture "p.jpg" give "AB/p.jpg".
                    filePath = MessageFormat.format("{0}{1}/{2}", baseApi, dirPath, gridMarker.getPicFile_256());
                    //get cache bitmap
                    bitmap = mImageDownLoader.getCacheBitmap(filePath);
                    if (bitmap != null) {
                        markerView.setMarkerIcon(bitmap);
                    }
                    MyLog.i(TAG, "当前级别：" + MyApplication.mMapView.getCameraPosition().zoom);

                }
                // The view is rendered to a bitmap because IconFactory builds marker icons from
                // bitmaps.
                Bitmap bitmapMarker = CommonHelper.getViewBitmap(markerView);
                Icon icon = mIconFactory.fromBitmap(bitmapMarker);
                //tag
                String markerTag = MarkerCommon.buildMarkerTag(new MarkerTagModel(SysEnums.EnumMarkerType.Moment, gridMarker.getDataId(), gridMarker));
                options.icon(icon);
                options.snippet(markerTag);
                object.setOptions(options);
                object.setBitmap(bitmap);
                object.setMarkerView(markerView);
                // An empty model that handleMessage fills with the new marker and options before
                // storing it in MarkerPool.
                object.setMarkerObject(markerObject1);
                object.setFilePath(filePath);
            }
            msg.obj = object;
            //set animation
            long l = 0;
            // Large markers wait 230 ms, leaving room for the animation on markerView before the
            // real marker appears; small markers are queued with no delay.
            if (isLargeMarker) {
                l = 230;
                MarkerAnimation animation = new MarkerAnimation(mContext);
                animation.executeAnimation(latLng, markerView);
            }
            // The map marker and table entry only appear when the message runs, so a second call
            // for the same id before then finds no entry and posts again; handleMessage removes
            // the earlier marker when the later one lands.
            mHandler.sendMessageDelayed(msg, l);
        }
    }

    /**
     * Acts only on ids already in hashMarker. Off screen, the marker and entry go; same size, the
     * stored grid data is replaced and the marker kept; size changed, the marker is removed and
     * rebuilt through addMarker. An entry without a marker is left as it is.
     */
    public synchronized void changeMarker(final GridMarkerModel gridMarker) {
        clearTempMarker();
        //1.marker is exists
        String key = gridMarker.getDataId();
        MarkerDataModel dataModel = hashMarker.get(key);
        if (dataModel != null) {
            //2.can show marker
            Marker marker = dataModel.getMarker();
            boolean result = Common.verifyLocation(MyApplication.mMapView, new LatLng(gridMarker.getLatitude(), gridMarker.getLongitude()));
            if (!result) {
                if (marker != null) {
                    marker.remove();
                }
                hashMarker.remove(key);
                return;
            } else {
                //bigmarker to  smallmarker
                //smallmarker to  bigmarker
                if (marker != null) {
                    //2.0 old is bigMarker or smallMarker
                    GridMarkerModel oldMarker = (GridMarkerModel) dataModel.getObject();
                    //0小 1正常
                    if (oldMarker.getIsLargeMarker() == gridMarker.getIsLargeMarker()) {
                        //isLargeMarker unchanged
                        dataModel.setObject(gridMarker);
                        if (!gridMarker.getIsLargeMarker()) {
                            hashMarker.put(key, dataModel);
                        }
                        return;
                    }
                    // Removed here because addMarker only drops the table entry, which would
                    // otherwise leave the old-size marker on the map.
                    marker.remove();
                    //3. recall add marker from outside,
                    addMarker(gridMarker);
                }
            }
        }
    }

    /**
     * Only an entry that holds a marker is removed; an entry whose marker is null stays in the
     * table.
     */
    public synchronized void removeMarker(GridMarkerModel gridMarker) {
        //1.marker is exists
        String key = gridMarker.getDataId();
        MarkerDataModel dataModel = hashMarker.get(key);
        if (dataModel != null) {
            //2.remove marker,and remove dictionary key.
            Marker marker = dataModel.getMarker();
            if (marker != null) {
                marker.remove();
                // The marker is also removed through the map view, the same pair of calls used by
                // the clear methods.
                MyApplication.mMapView.removeMarker(marker);
                hashMarker.remove(key);
                MyLog.i(TAG, "动态标注移除成功");
            }
        }
    }

    public synchronized void showScreenMarker(GridMarkerModel gridMarker) {
        List<GridMarkerModel> listGridMarker = new ArrayList<GridMarkerModel>();
        listGridMarker.add(gridMarker);
        this.showScreenMarker(listGridMarker);
    }

    /**
     * Every model is forced to large and rebuilt without the pool, then animated and posted with a
     * 230 ms delay each. There is no visibility check and no temp clearing; an empty list only
     * sets the flag.
     */
    public synchronized void showScreenMarker(List<GridMarkerModel> listGridMarker) {
        //搜索条件
        isScreenSearch = true;
        for (GridMarkerModel gridMarker : listGridMarker) {
            //0小 1正常
            gridMarker.setIsLargeMarker(true);
            gridMarker.setMarkerType(SysEnums.EnumMarkerType.Moment);
            MarkerOptions options = new MarkerOptions();
            MarkerDataModel markerObject = new MarkerDataModel();
            //2.marker is not exists
            Message msg = Message.obtain();
            msg.what = MESSAGE_WHAT_MARKER_CODE;
            HandleMessageObject object = new HandleMessageObject();
            LatLng latLng = new LatLng(gridMarker.getLatitude(), gridMarker.getLongitude());
            object.setGridMarker(gridMarker);

            MomentMarkerView markerView = getMarkerView(gridMarker);
            options.position(latLng);
            //get marker path
            String dirPath = MessageFormat.format(baseDirPath, gridMarker.getUserId());
            String filePath = MessageFormat.format("{0}{1}/{2}", baseApi, dirPath, gridMarker.getPicFile_256());
            Bitmap bitmap = ImageCacheHelper.getCacheBitmap(filePath);
            if (bitmap != null) {
                markerView.setMarkerIcon(bitmap);
            }
            MyLog.i(TAG, "当前级别：" + MyApplication.mMapView.getCameraPosition().zoom);

            Bitmap bitmapMarker = CommonHelper.getViewBitmap(markerView);
            Icon icon = mIconFactory.fromBitmap(bitmapMarker);
            //tag
            String markerTag = MarkerCommon.buildMarkerTag(new MarkerTagModel(SysEnums.EnumMarkerType.Moment, gridMarker.getDataId(), gridMarker));
            options.icon(icon);
            options.snippet(markerTag);
            object.setOptions(options);
            object.setBitmap(bitmap);
            object.setMarkerView(markerView);
            object.setMarkerObject(markerObject);
            object.setFilePath(filePath);

            msg.obj = object;
            //set animation
            long l = 230;
            MarkerAnimation animation = new MarkerAnimation(mContext);
            animation.executeAnimation(latLng, markerView);
            mHandler.sendMessageDelayed(msg, l);
        }
    }

    public void clearSearchMarker() {
        this.clearMarker(hashSearchMarker);
    }

    /**
     * The size flag passed to the view is the inverse of isLargeMarker. Only large markers get
     * decorations: the hot badge, except for defaultStoreId, which gets the welcome view instead.
     */
    private MomentMarkerView getMarkerView(GridMarkerModel gridMarker) {
        boolean isLargeMarker = gridMarker.getIsLargeMarker();
        MomentMarkerView markerView = new MomentMarkerView(mContext, !isLargeMarker);
        if (isLargeMarker) {
            if (isHot(gridMarker.getCommentCount())) {
                if (!gridMarker.getDataId().equals(defaultStoreId)) {
                    markerView.setMarkerHot(true);
                }
            }
            if (gridMarker.getDataId().equals(defaultStoreId)) {
                markerView.showWelcome();
            }
        }
        return markerView;
    }

    /**
     * With a threshold of 10, a count of 10 is hot and 9 is not.
     */
    private boolean isHot(int commentCount) {
        return commentCount >= hotCommentCount;
    }

    /**
     * Removes small markers from the map and from hashMarker while iterating, which
     * ConcurrentHashMap iterators allow; entries with no grid object are kept.
     */
    public void clearSmallMarker() {
        Iterator iter = hashMarker.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = entry.getKey().toString();
            MarkerDataModel dataModel = (MarkerDataModel) entry.getValue();
            GridMarkerModel obj = (GridMarkerModel) dataModel.getObject();
            if (obj != null) {
                boolean isLargeMarker = obj.getIsLargeMarker();
                if (!isLargeMarker) {
                    dataModel.getMarker().remove();
                    hashMarker.remove(key);
                }
            }
        }
    }

    /**
     * After emptying all three tables, every annotation is removed from the map view, including
     * markers this class never tracked.
     */
    public void clearAllMarker() {
        this.clearMarker(hashMarker);
        this.clearMarker(hashSearchMarker);
        this.clearMarker(hashTempMarker);
        MyApplication.mMapView.removeAllAnnotations();
    }

    /**
     * Returns the live regular table, not a copy, so changes by callers act on this object's
     * state.
     */
    public ConcurrentHashMap<String, MarkerDataModel> getAllMarkerObject() {
        return hashMarker;
    }

    /**
     * Only large markers open details; clicks on small ones do nothing. Any exception while
     * reading the marker data is swallowed after hiding the loading indicator.
     */
    public void onMarkerClick(Marker marker) {
        try {
            clickMarker = Common.toClass(MarkerCommon.getMarkerData(marker).getObject(), GridMarkerModel.class);
            boolean isLarge = clickMarker.getIsLargeMarker();
            if (isLarge) {
                loadMomentDetails(clickMarker.getDataId());
            }
        } catch (Exception e) {
            UIHelper.hideLoading();
        }
    }

    /**
     * Requests MOMENT_GET_DETAILS/momentId; a cache expiry of 0 stops xUtils from answering with a
     * cached response, so every click goes to the network.
     */
    private void loadMomentDetails(final String momentId) {
        String url = MessageFormat.format("{0}/{1}", URLS.MOMENT_GET_DETAILS, momentId);
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = MyApplication.getParams_2();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading indicator shown here is hidden in both onSuccess and onFailure.
                UIHelper.showLoading(mContext, "正在加载数据,请稍等...");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UIHelper.hideLoading();
                String result = responseInfo.result;
                MomentModel moment = MomentModel.parse(result);
                // A response that does not parse to a moment with an id is treated as a deleted
                // moment.
                if (moment != null && moment.getMomentId() != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ArrayList<String> listMomentId = new ArrayList<String>();
                    // The dialog is given an empty id list and index 0, so it only has this
                    // moment.
                    dialog.setMomentData(moment, listMomentId, 0);
                    dialog.show();
                } else {
                    // Only hashMarker is checked, so a temp or search marker with this id stays on
                    // the map.
                    MarkerDataModel dataModel = hashMarker.get(momentId);
                    if (dataModel != null) {
                        Marker marker = dataModel.getMarker();
                        marker.remove();
                        hashMarker.remove(momentId);
                    }
                    UIHelper.toastMessage(mContext, "很抱歉,该身边事已被删除");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UIHelper.hideLoading();
                UIHelper.toastMessage(mContext, R.string.network_anomaly);
            }
        });
    }


    /**
     * Reads the released moment as JSON from the "moment_release" extra. The success dialog gets
     * the moment only if it is not already showing. The new marker is added to the map at once,
     * not through mHandler, kept in hashTempMarker until the next clearTempMarker, and always has
     * its photo loaded.
     */
    public void releaseSuccess(Intent intent) {
        MomentModel moment = JSON.parseObject(intent.getStringExtra("moment_release"), MomentModel.class);
        if (moment != null) {
            if (releaseSuccess == null) {
                releaseSuccess = new ReleaseSuccess(mContext, ReleaseSuccess.EnumReleaseType.Moment);
            }
            if (!releaseSuccess.isShowing()) {
                releaseSuccess.setMoment(moment);
                releaseSuccess.show();
            }

            GridMarkerModel gridMarker = new GridMarkerModel();
            gridMarker.setMarkerType(SysEnums.EnumMarkerType.Moment);
            gridMarker.setLatitude(moment.getLatitude());
            gridMarker.setLongitude(moment.getLongitude());
            //大图标
            gridMarker.setIsLargeMarker(true);
            gridMarker.setUserId(moment.getUserId());
            gridMarker.setDataId(moment.getMomentId());
            // A count of 0 makes the marker hot only when the threshold is 0 or less.
            gridMarker.setCommentCount(0);
            gridMarker.setPicFile_256(moment.getPicFile_256());

            MomentMarkerView markerView = getMarkerView(gridMarker);
            LatLng latLng = new LatLng(gridMarker.getLatitude(), gridMarker.getLongitude());
            Bitmap bitmap = CommonHelper.getViewBitmap(markerView);
            Icon icon = mIconFactory.fromBitmap(bitmap);
            //tag
            String markerTag = MarkerCommon.buildMarkerTag(new MarkerTagModel(SysEnums.EnumMarkerType.Moment, gridMarker.getDataId(), gridMarker));

            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.icon(icon);
            options.snippet(markerTag);
            Marker marker = MyApplication.mMapView.addMarker(options);
            //get marker path
            String dirPath = MessageFormat.format(baseDirPath, gridMarker.getUserId());
            String filePath = MessageFormat.format("{0}{1}/{2}", baseApi, dirPath, gridMarker.getPicFile_256());
            int commentCount = gridMarker.getCommentCount();
            // Bundles id, grid data, map marker and path so loadMarkerImage can match the marker
            // to its hashTempMarker entry by id and instance.
            MarkerModel markerModel = new MarkerModel(gridMarker.getDataId(), gridMarker, marker, SysEnums.EnumMarkerStatus.BigIcon, markerView, filePath);
            MarkerDataModel dataModel = new MarkerDataModel(marker, gridMarker);
            hashTempMarker.put(gridMarker.getDataId(), dataModel);
            loadMarkerImage(filePath, markerModel, commentCount);
            bitmap.recycle();
            //向地图添加一条身边事,数据
            RtreeHelper.addDataTree(new CloudDataModel(moment));
        }
    }

    /**
     * Removes all locally cached markers from the map and clears the cache.
     */
    public void clearTempMarker() {
        Iterator iter = hashTempMarker.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, MarkerDataModel> entry = (Map.Entry<String, MarkerDataModel>) iter.next();
            MarkerDataModel dataModel = entry.getValue();
            if (dataModel != null) {
                Marker marker = dataModel.getMarker();
                marker.remove();
                MyApplication.mMapView.removeMarker(marker);
            }
        }
        hashTempMarker.clear();
    }

    /**
     * Removes all markers of the given table from the map and clears the table.
     */
    private void clearMarker(ConcurrentHashMap<String, MarkerDataModel> hashMap) {
        // An exception is logged and skips the final clear, so entries already taken off the map
        // stay in the table.
        try {
            Iterator iter = hashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, MarkerDataModel> entry = (Map.Entry<String, MarkerDataModel>) iter.next();
                MarkerDataModel dataModel = entry.getValue();
                if (dataModel != null) {
                    Marker marker = dataModel.getMarker();
                    marker.remove();
                    MyApplication.mMapView.removeMarker(marker);
                }
            }
            hashMap.clear();
        } catch (Exception ex) {
            MyLog.e(TAG, ex.getMessage());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case MESSAGE_WHAT_MARKER_CODE:
                    if (MyApplication.mMapView != null) {
                        HandleMessageObject object = (HandleMessageObject) msg.obj;
                        //get object data model
                        MarkerOptions options = object.getOptions();
                        //add marker and add hash table
                        Marker marker = MyApplication.mMapView.addMarker(options);
                        GridMarkerModel gridMarker = object.getGridMarker();
                        boolean isLargeMarker = gridMarker.getIsLargeMarker();
                        Bitmap bitmap = object.getBitmap();
                        MomentMarkerView markerView = object.getMarkerView();
                        MarkerDataModel dataModel = new MarkerDataModel(marker, gridMarker);
                        if (!isScreenSearch) {
                            String key = gridMarker.getDataId();
                            // The earlier marker for this id is removed first, so a repeated post
                            // leaves only one marker on the map.
                            MarkerDataModel oldModel = hashMarker.get(key);
                            if (oldModel != null && oldModel.getMarker() != null) {
                                oldModel.getMarker().remove();
                                MyApplication.mMapView.removeMarker(oldModel.getMarker());
                            }
                            hashMarker.put(gridMarker.getDataId(), dataModel);
                            //2.marker set,set again
                            MarkerDataModel markerObject = object.getMarkerObject();
                            markerObject.setMarker(marker);
                            markerObject.setObject(options);
                            MarkerPool.setMarker(key, markerObject);
                            //mark lifecycle
                            if (markerView != null) {
                                // The view has been rendered into the icon by now, so its drawing
                                // cache is turned off.
                                markerView.setDrawingCacheEnabled(false);
                            }
                        } else {
                            hashSearchMarker.put(gridMarker.getDataId(), dataModel);
                        }
                        // A download starts only for large markers that had no cached bitmap when
                        // built and whose file Common.getBitmapByCache also does not return.
                        if (isLargeMarker) {
                            if (bitmap == null) {
                                String filePath = object.getFilePath();
                                int commentCount = gridMarker.getCommentCount();
                                MarkerModel markerModel = new MarkerModel(gridMarker.getDataId(), gridMarker, marker, SysEnums.EnumMarkerStatus.BigIcon, markerView, filePath);
                                if (Common.getBitmapByCache(filePath) == null) {
                                    loadMarkerImage(filePath, markerModel, commentCount);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            MyLog.e(TAG, ex.getMessage());
        }
        return true;
    }

    /**
     * Replaces a marker's icon once its photo has loaded. The map marker is removed and added
     * again with the same snippet and position, and the new marker is stored in the table entry
     * that still holds the old one so later removals reach it. An untracked marker is left alone.
     */
    private void loadMarkerImage(String filePath, final MarkerModel markerModel, final int commentCount) {
        ImageLoader.getInstance().loadImage(filePath, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                MomentMarkerView markerView = new MomentMarkerView(mContext);
                markerView.setMarkerIcon(loadedImage);
                // Same badge rules as getMarkerView: hot unless the id is defaultStoreId, which
                // shows the welcome view.
                boolean isHot = false;
                if (commentCount >= hotCommentCount) {
                    if (!markerModel.getMarkerId().equals(defaultStoreId)) {
                        isHot = true;
                        markerView.setMarkerHot(true);
                    }
                }
                if (markerModel.getMarkerId().equals(defaultStoreId)) {
                    markerView.showWelcome();
                }
                Marker mMarker = markerModel.getMarker();
                // Matching by instance skips a marker that was removed, or replaced by
                // handleMessage, before the image arrived.
                MarkerDataModel ownerModel = findDataModel(markerModel.getMarkerId(), mMarker);
                if (ownerModel == null) {
                    return;
                }
                mMarker.remove();
                MyApplication.mMapView.removeMarker(mMarker);

                Bitmap bitmapMarker = CommonHelper.getViewBitmap(markerView);
                // The icon is made from a copy, so recycling bitmapMarker below leaves the icon's
                // pixels intact.
                Icon icon = mIconFactory.fromBitmap(bitmapMarker.copy(Bitmap.Config.ARGB_8888, false));
                MarkerOptions options = new MarkerOptions();
                options.snippet(mMarker.getSnippet());
                options.position(mMarker.getPosition());
                options.icon(icon);
                mMarker = MyApplication.mMapView.addMarker(options);
                ownerModel.setMarker(mMarker);
                // Search markers skip the pool, and their rendered bitmap is not recycled.
                if (!isScreenSearch) {
                    MyLog.i(TAG, bitmapMarker.getByteCount() + "字节（加载图片后）");
                    String key = markerModel.getMarkerId();
                    //get marker is exists
                    String markerKey = MessageFormat.format("{0}_{1}_{2}", markerModel.getMarkerId(), true, isHot);
                    MarkerDataModel markerObject = MarkerPool.getMarker(markerKey);
                    if (markerObject == null) {
                        //new object and set to marker pool
                        MarkerDataModel markerObject1 = new MarkerDataModel(mMarker, options);
                        MarkerPool.setMarker(key, markerObject1);
                    }
                    bitmapMarker.recycle();
                }
            }
        });
    }

    /**
     * Looks in hashMarker, then hashTempMarker, then hashSearchMarker, returning the first entry
     * holding this exact marker instance, or null. For example, if hashMarker has a newer marker
     * for the id but hashTempMarker holds this one, the temp entry is returned.
     */
    private MarkerDataModel findDataModel(String key, Marker marker) {
        MarkerDataModel dataModel = hashMarker.get(key);
        if (dataModel == null || dataModel.getMarker() != marker) {
            dataModel = hashTempMarker.get(key);
        }
        if (dataModel == null || dataModel.getMarker() != marker) {
            dataModel = hashSearchMarker.get(key);
        }
        return dataModel != null && dataModel.getMarker() == marker ? dataModel : null;
    }

    /**
     * Carries one marker's build results from addMarker or showScreenMarker to handleMessage. A
     * null bitmap means no cached photo was found; file path and view fields are null when pooled
     * options were reused.
     */
    public class HandleMessageObject {
        private GridMarkerModel gridMarker;
        private Bitmap bitmap;
        private MarkerOptions options;
        private String filePath;
        private MomentMarkerView markerView;
        private MarkerDataModel markerObject;

        public GridMarkerModel getGridMarker() {
            return gridMarker;
        }

        public void setGridMarker(GridMarkerModel gridMarker) {
            this.gridMarker = gridMarker;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public MarkerOptions getOptions() {
            return options;
        }

        public void setOptions(MarkerOptions options) {
            this.options = options;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public MomentMarkerView getMarkerView() {
            return markerView;
        }

        public void setMarkerView(MomentMarkerView markerView) {
            this.markerView = markerView;
        }

        public MarkerDataModel getMarkerObject() {
            return markerObject;
        }

        public void setMarkerObject(MarkerDataModel markerObject) {
            this.markerObject = markerObject;
        }
    }
}
