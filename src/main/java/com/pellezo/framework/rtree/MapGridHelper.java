/*
 * Splits the world into square cells of cellSize degrees and, for a coordinate, returns the cell's
 * corners and a key joining its column and row indexes with an underscore. Columns count eastward
 * from longitude -180 and rows southward from latitude 90.
 */
package com.pellezo.framework.rtree;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.io.Serializable;
import java.text.MessageFormat;

public class MapGridHelper {
    private final float maxLongitude = 180;
    private final float minLongitude = -180;
    private final float maxLatitude = 90;
    private final float minLatitude = -90;
    private final float longitudeSpan = 360;
    private final float latitudeSpan = 180;

    private float cellSize;

    public MapGridHelper() {
        cellSize = 2;
    }
    /**
     * Example with cellSize 2, latitude 31.2, longitude 121.5: column floor(301.5 / 2) = 150 and
     * row floor(58.8 / 2) = 29, so topLeft is (30, 120) and bottomRight is (32, 122). The corner
     * named topLeft therefore holds the cell's southern latitude.
     */
    public synchronized GridInfo getGridInfo(LatLng location){
        //计算当前的经纬度落在哪个数据网格中
        float longitudeIndex = (float)Math.floor((location.getLongitude() - minLongitude) / cellSize);
        float latitudeIndex = (float)Math.floor((maxLatitude - location.getLatitude()) / cellSize);
        float minLon = longitudeIndex * cellSize;

        float verticalOffset = 1;
        float horizontalOffset = 1;

        LatLng topLeft = new LatLng(maxLatitude - (latitudeIndex + verticalOffset) * cellSize, minLon - maxLongitude);
        LatLng bottomRight = new LatLng(maxLatitude - latitudeIndex * cellSize, (longitudeIndex + horizontalOffset) * cellSize - maxLongitude);

        String cacheKey = MessageFormat.format("{0}_{1}",longitudeIndex,latitudeIndex);

        return new GridInfo(cacheKey, topLeft, bottomRight);
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the MapGridHelper that created
     * it.
     */
    public class GridInfo implements Serializable {
        private String key;
        private LatLng topLeft;
        private LatLng bottomRight;

        public GridInfo(String key, LatLng topLeft, LatLng bottomRight) {
            this.key = key;
            this.topLeft = topLeft;
            this.bottomRight = bottomRight;
        }

        public String getKey() {
            return key;
        }

        public LatLng getTopLeft() {
            return topLeft;
        }

        public LatLng getBottomRight() {
            return bottomRight;
        }
    }
}
