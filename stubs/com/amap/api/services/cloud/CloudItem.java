/*
 * Stand-in for the AMap search SDK's CloudItem: one row of a cloud table (title, address text,
 * position, times, distance from an around-search centre, and the table's own custom fields).
 */
package com.amap.api.services.cloud;

import com.amap.api.services.core.LatLonPoint;

import java.util.HashMap;

public class CloudItem {

    /**
     * The id is kept but this stub has no getID, and updatetime has no getter either, unlike
     * AMap's CloudItem.
     */
    private final String id;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private String createtime = "";
    private String updatetime = "";
    private int distance = -1;
    private HashMap<String, String> customfield = new HashMap<>();

    public CloudItem(String id, LatLonPoint point, String title, String snippet) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public HashMap<String, String> getCustomfield() {
        return customfield;
    }

    public void setCustomfield(HashMap<String, String> customfield) {
        this.customfield = customfield;
    }
}
