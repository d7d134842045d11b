/*
 * Called by AlbumGridAdapter with its own selection set after each checkbox change.
 */
package com.pellezo.me.camera.album.view;

import java.util.Set;

/**
 * 选中list内的 item 改变时触发的回调
 */
public interface SelectionListener {
	public void onSelectionChanged(Set<String> selected);
}
