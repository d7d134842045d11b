/*
 * A static cache shared by the whole process, mapping string keys to MarkerDataModel entries. It
 * is built once in the static initializer.
 */
package com.pellezo.me.mapbox.marker;

import android.util.LruCache;

public class MarkerPool {
	private static LruCache<String, MarkerDataModel> mLruCache;
	private static int maxSize = 100;
	static {
		init();
	}

	private static void init() {
		mLruCache = new LruCache<String, MarkerDataModel>(maxSize) {
			@Override
			protected int sizeOf(String key, MarkerDataModel value) {
				// The default size of one per entry makes maxSize a limit of 100 entries.
				return super.sizeOf(key, value);
			}
		};
	}

	public static void setMarker(String key,MarkerDataModel model) {
		mLruCache.put(key, model);
	}

	public static MarkerDataModel getMarker(String key) {
		return mLruCache.get(key);
	}

}
