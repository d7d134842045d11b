/*
 * Carries one pending marker add from addGridMarker or addGridMarkers to the manager's
 * handleMessage through Message.obj. It holds the ready MarkerOptions, the source model and the
 * rendered view. It also holds the cached photo, which is null when the cache missed; in that case
 * handleMessage starts a download from picUrl. Its MarkerDataModel is filled by handleMessage with
 * the added marker and options before being pooled.
 */
package com.pellezo.me.marker;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.pellezo.framework.model.GridMarkerModel;
import com.pellezo.me.mapbox.marker.MarkerDataModel;
import com.pellezo.me.view.MomentMarkerView;

public class MarkerMessage {
	private Bitmap bitmap;
	private MarkerOptions options;
	private GridMarkerModel model;
	private MomentMarkerView view;
	private MarkerDataModel markerData;
	private String picUrl;
	final MomentMarkerManager owner;

	public MarkerMessage(MomentMarkerManager owner) {
		this.owner = owner;
	}

	public GridMarkerModel getModel() {
		return model;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setOptions(MarkerOptions options) {
		this.options = options;
	}

	public void setModel(GridMarkerModel model) {
		this.model = model;
	}

	public void setMarkerData(MarkerDataModel markerData) {
		this.markerData = markerData;
	}

	public void setView(MomentMarkerView view) {
		this.view = view;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public MarkerOptions getOptions() {
		return options;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public MomentMarkerView getView() {
		return view;
	}

	public MarkerDataModel getMarkerData() {
		return markerData;
	}
}
