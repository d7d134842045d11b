/*
 * Turns the points RequestCloud keeps into GridMarkerModel objects and compares them with the
 * previous round to tell OnMarkerListener which markers to remove, change and add. mMarkerPool,
 * keyed by data id, holds the last round and is replaced wholesale after each one. loadMarker
 * triggers RequestCloud.loadData, which calls back refreshMarker and so showMarker. A single load
 * can produce more than one round, because cloud results run placement again.
 */
package com.pellezo.framework.rtree;

import android.content.Context;

import com.pellezo.framework.model.GridMarkerModel;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.map.CloudDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * rTree Marker委托类
 */
public class RtreeMarker implements RequestCloud.OnCallbackListener {

    private static final String TAG = RtreeMarker.class.getSimpleName();
    /**
     * Keyed by getDataId. When two models share an id, the later one overwrites the earlier one.
     */
    private HashMap<String, GridMarkerModel> mMarkerPool;
    private OnMarkerListener listener;
    private RequestCloud client;
    private Context mContext;

    public RtreeMarker(Context mContext) {
        this.mContext = mContext;
        init();
    }

    private void init() {
        client = new RequestCloud(mContext);
        client.setListener(this);
        mMarkerPool = new HashMap<String, GridMarkerModel>();
    }

    /**
     * 加载数据并显示Marker
     */
    public void loadMarker() {
        client.loadData();
    }

    synchronized private void showMarker(List<CloudDataModel> listCloudData) {

        List<GridMarkerModel> listMarkerModel = new ArrayList<GridMarkerModel>();
        for (CloudDataModel item : listCloudData) {
            // Every item is tagged as the Moment marker type before it is wrapped.
            item.setDataType(SysEnums.EnumMarkerType.Moment.getValue());
            listMarkerModel.add(new GridMarkerModel(item));
        }

        // An empty pool, on the first round or after a round that kept nothing, means everything
        // is reported as added and nothing as removed or changed.
        if (mMarkerPool.size() == 0) {

            // The pool is refilled even with no listener, so a listener set later hears only the
            // differences from this round.
            if (listener != null) {
                listener.add(listMarkerModel);
            }
            this.addMarkerToPool(listMarkerModel);
        } else {

            List<GridMarkerModel> listAddMarker = new ArrayList<GridMarkerModel>();// 要添加的Marker
            List<GridMarkerModel> listChangeMarker = new ArrayList<GridMarkerModel>();// 要刷新的Marker
            List<GridMarkerModel> listRemoveMarker = new ArrayList<GridMarkerModel>();// 要删除的Marker

            // STEP1 比较，现在新拿到的Marker是哪些事已经存在的（等待刷新），哪些是全新的（等待添加）
            for (GridMarkerModel item : listMarkerModel) {
                GridMarkerModel model = mMarkerPool.get(item.getDataId());
                if (model == null) {
                    listAddMarker.add(item);
                } else {
                    listChangeMarker.add(item);
                }
            }

            // Any pool entry whose id is missing from the change list is removed. In the example
            // above that is a. The removal list holds the old pool instances, while change and add
            // hold the new ones.
            Iterator<Map.Entry<String, GridMarkerModel>> iter = mMarkerPool.entrySet().iterator();
            while (iter.hasNext()) {

                boolean tag = false;
                Map.Entry entry = iter.next();
                String key = entry.getKey().toString();
                GridMarkerModel marker = (GridMarkerModel) entry.getValue();

                for (GridMarkerModel item : listChangeMarker) {
                    if (item.getDataId().equals(key)) {
                        tag = true;
                        break;
                    }
                }

                if (!tag) {
                    listRemoveMarker.add(marker);
                }
            }

            //通知更新
            if (listener != null) {

                // Listeners are always called in the order remove, change, add, each with a
                // possibly empty list.
                listener.remove(listRemoveMarker);//移除身边事
                listener.change(listChangeMarker);//刷新身边事
                listener.add(listAddMarker);//新增身边事

            }

            // The pool becomes exactly this round's models, so the next round diffs against them.
            this.addMarkerToPool(listMarkerModel);
            MyLog.i("rTree", "地图数据展示结束：" + System.currentTimeMillis());
        }
    }


    /*****************************************************************************************************
     * ************通知更新
     *****************************************************************************************************/
    public void setListener(OnMarkerListener listener) {
        this.listener = listener;
    }

    public interface OnMarkerListener {

        /**
         * 移除身边事
         *
         * @param listMarkerData
         */
        void remove(List<GridMarkerModel> listMarkerData);

        /**
         * 刷新身边事
         *
         * @param listMarkerData
         */
        void change(List<GridMarkerModel> listMarkerData);

        /**
         * 新增身边事
         *
         * @param listMarkerData
         */
        void add(List<GridMarkerModel> listMarkerData);
    }

    @Override
    public void refreshMarker(List<CloudDataModel> listCloudData) {
        showMarker(listCloudData);
    }

    private void addMarkerToPool(List<GridMarkerModel> listMarkerModel) {

        // STEP2 刷新mMarkerPool，保证缓冲池与现实的Marker数量同步
        mMarkerPool.clear();
        // The pool is cleared first, so ids absent from this round do not linger.
        for (GridMarkerModel item : listMarkerModel) {
            mMarkerPool.put(item.getDataId(), item);
        }
    }
}
