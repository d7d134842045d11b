/*
 * Stand-in for the AMap search SDK's CloudItemDetail: a cloud row fetched by its id (the app
 * only implements the listener method that receives one; it never asks for one).
 */
package com.amap.api.services.cloud;

import com.amap.api.services.core.LatLonPoint;

public class CloudItemDetail extends CloudItem {

    public CloudItemDetail(String id, LatLonPoint point, String title, String snippet) {
        super(id, point, title, snippet);
    }
}
