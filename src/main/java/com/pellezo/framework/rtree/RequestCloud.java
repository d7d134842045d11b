/*
 * Builds the set of points to show as map markers, dropping any point whose marker box would
 * overlap one already placed. loadData measures the visible map, starts LbsService with the map
 * centre, and asks RtreeHelper's static trees for the points inside the view. createRtree then
 * places those points one by one into a fresh R-tree of marker boxes. The kept list goes to the
 * OnCallbackListener. Cloud results that arrive through onSuccess are posted to a Handler, which
 * runs createRtree again on the Handler's thread using the scale that loadData last computed.
 */
package com.pellezo.framework.rtree;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.github.davidmoten.rtree.Entry;
import com.github.davidmoten.rtree.RTree;
import com.github.davidmoten.rtree.geometry.Geometries;
import com.github.davidmoten.rtree.geometry.Rectangle;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.pellezo.framework.utils.CloudSearchEx;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.map.CloudDataModel;
import com.pellezo.me.services.LbsService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 请求云端数据后生成rTree树
 */
public class RequestCloud implements CloudSearchEx.OnCloudSearchExListener, Handler.Callback {

    private static final String TAG = RequestCloud.class.getSimpleName();

    private Context mContext;
    /**
     * Reports results back to this object through onSuccess.
     */
    private CloudSearchEx client;

    /**
     * Holds the marker boxes placed so far and is rebuilt from empty on each createRtree call.
     * Each overlap test searches it, and each add returns a new tree that is assigned back.
     */
    private RTree<CloudDataModel, Rectangle> tree;
    /**
     * Points kept by the latest createRtree. The same list instance is cleared, refilled and
     * handed to the listener on every run.
     */
    private ArrayList<CloudDataModel> listRtreeData;

    private OnCallbackListener listener;

    //------------------
    private float lX = 0;//自定义Marker宽高
    /**
     * Together with lX above, this is the half-width and half-height in pixels of a large marker's
     * box; init sets both from 30dp.
     */
    private float lY = 0;
    /**
     * sX and sY are the half-size in pixels of a small marker's box; init sets both from 4dp.
     */
    private float sX = 0;//自定义Marker宽高
    private float sY = 0;
    /**
     * createRtree tries a small box only when the camera zoom differs from this value. At exactly
     * 18, a point whose large box overlaps is dropped rather than shrunk.
     */
    private float zoom = 18;//添加Marker需要的地图缩放级别

    /**
     * Degrees per screen pixel for the current view. createRtree's box methods need it, so
     * loadData sets it before the first placement.
     */
    private ScaleInfo scale;

    private Handler mHandler;
    /**
     * Read from shared settings in init; Long.MAX_VALUE is used when nothing is stored.
     */
    private long maxTimestamp = Long.MAX_VALUE;


    public RequestCloud(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        // The stored value is parsed with Long.parseLong, so a non-numeric stored string throws
        // from the constructor.
        maxTimestamp = Long.parseLong(SharedHelper.getString("PARAM_MOMENT_MAX_QYERY_TIMESTAMP", "" + maxTimestamp));

        client = new CloudSearchEx(mContext);
        client.setListener(this);
        lX = CommonHelper.dp2px(mContext, 30);
        lY = CommonHelper.dp2px(mContext, 30);
        sX = CommonHelper.dp2px(mContext, 4);
        sY = CommonHelper.dp2px(mContext, 4);

        // Handler(Callback) binds to the constructing thread's Looper, so handleMessage, and the
        // createRtree it calls, run on that thread.
        mHandler = new Handler(this);

        listRtreeData = new ArrayList<CloudDataModel>();
    }

    /*****************************************************************************************************
     ********** 请求数据
     *****************************************************************************************************/
    private boolean isCreateTree = false;

    /**
     * 加载云端数据
     */
    synchronized public void loadData() {

        try {
            // The flag is set for the length of the call and cleared in finally, even when an
            // exception is only logged.
            if (isCreateTree) {
                return;
            }
            isCreateTree = true;

            // Computed first because getLargeMarkerArea and getSmallMarkerArea divide nothing
            // themselves; they multiply pixel sizes by this scale.
            scale = getScale();

            LatLng latLng = MyApplication.mMapView.getCenterCoordinate();

            //请求数据
            Bundle bundleLbs = new Bundle();
            bundleLbs.putInt("flag", 2);
            bundleLbs.putDouble("longitude", latLng.getLongitude());
            bundleLbs.putDouble("latitude", latLng.getLatitude());
            // Starts LbsService with flag 2 and the centre coordinates. Its outcome is not awaited
            // here; this method goes on with the trees' current contents.
            UIHelper.startService(mContext, LbsService.class, bundleLbs);

            // Screen y grows downward, so pixel (0, WINDOW_HEIGHT) is the bottom-left corner and
            // (WINDOW_WIDTH, 0) is the top-right corner of the view.
            PointF leftBottomPoint = new PointF(0, MyApplication.WINDOW_HEIGHT);
            LatLng leftBottomLatLng = getLatLngByPoint(leftBottomPoint);
            PointF rightTopPoint = new PointF(MyApplication.WINDOW_WIDTH, 0);
            LatLng rightTopLatLng = getLatLngByPoint(rightTopPoint);

            //返回数据
            float currentZoom = MyApplication.mMapView.getCameraPosition().zoom;
            // rectangleGeographic takes min longitude, min latitude, max longitude and max
            // latitude, which the bottom-left and top-right corners supply.
            Rectangle rectangle = Geometries.rectangleGeographic(leftBottomLatLng.getLongitude(), leftBottomLatLng.getLatitude(), rightTopLatLng.getLongitude(), rightTopLatLng.getLatitude());
            List<CloudDataModel> listCloud = new ArrayList<>();
            // At zoom 7 or below only the summary tree is searched. Above 7 the data tree is tried
            // first, and the still-empty result falls through to the summary tree. Example: at
            // zoom 12, with no data-tree points in view, the summary tree is used.
            if (currentZoom > 7.0F) {//缩放级别大于7时先查数据rTree，无结果再查全国rTree
                listCloud = RtreeHelper.getDataTree(rectangle);
                MyLog.i(TAG, "返回总记录数(数据rTree)：" + listCloud.size());
            }
            if (listCloud.size() == 0) {
                listCloud = RtreeHelper.getSummaryTree(rectangle);
                MyLog.i(TAG, "返回总记录数(全国rTree)：" + listCloud.size());
            }

            // Runs on the caller's thread with the local results. Later cloud results re-run
            // placement through the Handler.
            createRtree(listCloud);

        } catch (Exception ex) {
            // On failure only the message is logged, and the listener gets no refresh for this
            // call.
            MyLog.e(TAG, ex.getMessage());
        } finally {
            isCreateTree = false;
        }
    }

    /**
     * 屏幕坐标转化为GPS坐标
     *
     * @param point
     * @return
     */
    private LatLng getLatLngByPoint(PointF point) {
        LatLng latLng = MyApplication.mMapView.fromScreenLocation(point);
        return latLng;
    }

    /**
     * 云端数据回调
     */
    @Override
    public void onSuccess(List<CloudDataModel> listCloudData) {
        // Only hands the list to the Handler as message 1, so placement happens on the Handler's
        // thread and not on the callback's thread.
        try {
            MyLog.i("rTree", "返回总记录数：" + listCloudData.size());
            //通知UI显示
            Message message = Message.obtain();
            message.what = 1;
            message.obj = listCloudData;
            mHandler.sendMessage(message);

        } catch (Exception ex) {
            MyLog.e(TAG, ex.getMessage());
        }
    }


    /*****************************************************************************************************
     ************提取云端数据
     *****************************************************************************************************/

    /**
     * 创建Rtree
     *
     * @param listCloud
     */
    synchronized private void createRtree(List<CloudDataModel> listCloud) {

        MyLog.i("rTree", "请求数据结束：" + System.currentTimeMillis());
        // The zoom is read once, so every point in this run is judged against the same value.
        float currentZoom = MyApplication.mMapView.getCameraPosition().zoom;

        tree = RTree.create();
        listRtreeData.clear();

        // Sorts by CloudDataModel's natural order, and mutates the list it is given. Earlier items
        // claim space first, so this order decides which points become large markers and which are
        // dropped.
        Collections.sort(listCloud);
        for (CloudDataModel item : listCloud) {

            LatLng latLng = new LatLng(item.getLatitude(), item.getLongitude());
            // A box of ±lX by ±lY pixels around the point, expressed in degrees.
            ScreenArea screen = getLargeMarkerArea(latLng);
            Rectangle lRectangle = Geometries.rectangleGeographic(screen.getLeftBottom().getLongitude(), screen.getLeftBottom().getLatitude(), screen.getRightTop().getLongitude(), screen.getRightTop().getLatitude());

            // RxJava's toList().toBlocking().single() collects every placed box that intersects
            // this one, synchronously.
            List<Entry<CloudDataModel, Rectangle>> listRectangle = tree.search(lRectangle).toList().toBlocking().single();
            // No overlap: the point is kept as a large marker, and its box now blocks later
            // points.
            if (listRectangle.size() <= 0) {
                item.setIsLargeMarker(true);
                listRtreeData.add(item);
                tree = tree.add(item, lRectangle);
            } else if (currentZoom != zoom) {

                // The small box is tested against every box placed so far, large and small. If it
                // also overlaps, the point is left out entirely.
                ScreenArea screen1 = getSmallMarkerArea(latLng);
                Rectangle sRectangle = Geometries.rectangle(screen1.getLeftBottom().getLongitude(), screen1.getLeftBottom().getLatitude(), screen1.getRightTop().getLongitude(), screen1.getRightTop().getLatitude());
                List<Entry<CloudDataModel, Rectangle>> listRectangle1 = tree.search(sRectangle).toList().toBlocking().single();
                if (listRectangle1.size() <= 0) {
                    item.setIsLargeMarker(false);
                    listRtreeData.add(item);
                    tree = tree.add(item, sRectangle);
                }
            }
        }

        // With no listener the placement is still computed, but nothing is delivered.
        if (listener != null) {

            MyLog.i("rTree", "身边事总数量：" + listRtreeData.size());
            MyLog.i("rTree", "rTree数据处理结束：" + System.currentTimeMillis());

            listener.refreshMarker(listRtreeData);
        }
    }

    //-----------GPS坐标(大区域)------自定义Marker高度/宽度
    private ScreenArea getLargeMarkerArea(LatLng latLng) {
        // Converts pixel half-sizes to degrees using the scale. Example: a point at longitude
        // 116.0 with lX = 90 px and dx = 0.0001 °/px gives a longitude span of 115.991 to 116.009.
        double leftBottomLongitude = latLng.getLongitude() - lX * scale.dx;
        double leftBottomLatitude = latLng.getLatitude() - lY * scale.dy;
        LatLng leftBottom = new LatLng(leftBottomLatitude, leftBottomLongitude);

        double rithtTopLongitude = latLng.getLongitude() + lX * scale.dx;
        double rithtToLatitude = latLng.getLatitude() + lY * scale.dy;
        LatLng rightTop = new LatLng(rithtToLatitude, rithtTopLongitude);

        ScreenArea screen = new ScreenArea();
        screen.setLeftBottom(leftBottom);
        screen.setRightTop(rightTop);

        return screen;
    }

    //-----------GPS坐标(小区域)------自定义Marker高度/宽度
    private ScreenArea getSmallMarkerArea(LatLng latLng) {
        // Same construction as the large box, using the 4dp half-sizes sX and sY.
        double leftBottomLongitude = latLng.getLongitude() - sX * scale.dx;
        double leftBottomLatitude = latLng.getLatitude() - sY * scale.dy;
        LatLng leftBottom = new LatLng(leftBottomLatitude, leftBottomLongitude);

        double rithtTopLongitude = latLng.getLongitude() + sX * scale.dx;
        double rithtToLatitude = latLng.getLatitude() + sY * scale.dy;
        LatLng rightTop = new LatLng(rithtToLatitude, rithtTopLongitude);

        ScreenArea screen = new ScreenArea();
        screen.setLeftBottom(leftBottom);
        screen.setRightTop(rightTop);

        return screen;
    }

    //-----------GPS和屏幕缩放比例
    private ScaleInfo getScale() {
        //获得当前屏幕的区域
        PointF leftBottomPoint = new PointF(0, MyApplication.WINDOW_HEIGHT);
        LatLng leftBottomLatLng = getLatLngByPoint(leftBottomPoint);
        PointF rightTopPoint = new PointF(MyApplication.WINDOW_WIDTH, 0);
        LatLng rightTopLatLng = getLatLngByPoint(rightTopPoint);

        //GPS和屏幕的比例
        float dx = (float) (Math.abs(leftBottomLatLng.getLongitude() - rightTopLatLng.getLongitude()) / MyApplication.WINDOW_WIDTH);
        float dy = (float) (Math.abs(leftBottomLatLng.getLatitude() - rightTopLatLng.getLatitude()) / MyApplication.WINDOW_HEIGHT);

        ScaleInfo scale = new ScaleInfo(dx, dy);

        return scale;
    }


    /*****************************************************************************************************
     ************通知更新
     *****************************************************************************************************/
    public void setListener(OnCallbackListener listener) {
        this.listener = listener;
    }

    public interface OnCallbackListener {

        /**
         * 身边事列表
         */
        void refreshMarker(List<CloudDataModel> listCloudData);

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                List<CloudDataModel> listCloud = (List<CloudDataModel>) msg.obj;
                createRtree(listCloud);
                break;
            }

            default:
                break;
        }
        return true;
    }

    /*****************************************************************************************************
     ************模型类
     *****************************************************************************************************/
    public class ScreenArea {
        private LatLng leftBottom;
        private LatLng rightTop;

        public ScreenArea() {

        }

        public ScreenArea(LatLng leftBottom, LatLng rightTop) {
            this.leftBottom = leftBottom;
            this.rightTop = rightTop;
        }

        public LatLng getLeftBottom() {
            return leftBottom;
        }

        public void setLeftBottom(LatLng leftBottom) {
            this.leftBottom = leftBottom;
        }

        public LatLng getRightTop() {
            return rightTop;
        }

        public void setRightTop(LatLng rightTop) {
            this.rightTop = rightTop;
        }
    }

    /**
     * Degrees of longitude (dx) and latitude (dy) per screen pixel, filled by getScale.
     */
    public class ScaleInfo {
        private float dx;
        private float dy;

        public ScaleInfo() {

        }

        public ScaleInfo(float dx, float dy) {
            this.dx = dx;
            this.dy = dy;
        }

        public float getDx() {
            return dx;
        }

        public void setDx(float dx) {
            this.dx = dx;
        }

        public float getDy() {
            return dy;
        }

        public void setDy(float dy) {
            this.dy = dy;
        }
    }
}
