/*
 * Receives the thinned marker rows each time CloudMarkerIndex finishes indexing.
 */
package com.pellezo.framework.rtree;

import com.pellezo.me.map.CloudDataModel;

import java.util.List;

public interface MarkerDataListener {
     void onMarkersLoaded(List<CloudDataModel> markers);
}
