/*
 * Keeps a cell and its thumbnail, checkbox and video icon, found once at construction, so binding
 * avoids repeated view lookups.
 */
package com.pellezo.me.camera.album.view;

import android.widget.CheckBox;
import android.widget.ImageView;

public class ItemHolder {
	final AlbumGridItemView parent;
	ImageView thumbnail;
	CheckBox checkBox;
	ImageView videoIcon;

	public ItemHolder(AlbumGridItemView view, ImageView ivThumbnail,
			CheckBox ckb, ImageView ivVideoIcon) {
		parent = view;
		thumbnail = ivThumbnail;
		checkBox = ckb;
		videoIcon = ivVideoIcon;
	}

}
