/*
 * One album grid cell: inflates its item layout, keeps the thumbnail, checkbox and video icon in
 * an ItemHolder, and on bind shows the path's image and selection state. The checkbox tag carries
 * the path so the adapter's check listener knows which item changed, and the stored position lets
 * the adapter's click handler report the cell.
 */
package com.pellezo.me.camera.album.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pellezo.me.camera.LayoutIds;
import com.pellezo.me.camera.ResourceIds;
import com.pellezo.me.camera.imageloader.DisplayOptions;
import com.pellezo.me.camera.imageloader.ImageLoader;

public class AlbumGridItemView extends FrameLayout {

	private final ItemHolder holder;
	private final ImageLoader imageLoader;
	private final DisplayOptions options;

	private String path;
	private int position;

	public AlbumGridItemView(Context context, ImageLoader imageLoader,
			DisplayOptions options) {
		super(context);
		inflate(context, LayoutIds.item_album_grid, this);
		FilterImageView imageView = (FilterImageView) findViewById(ResourceIds.imgThumbnail); // 缩略图
		CheckBox checkBox = (CheckBox) findViewById(ResourceIds.checkbox); // 复选按钮
		ImageView videoView = (ImageView) findViewById(ResourceIds.videoicon);// 视频
		holder = new ItemHolder(this, imageView, checkBox, videoView);

		this.imageLoader = imageLoader;
		this.options = options;
	}

	/**
	 * album 中选中 item 的任务和数据绑定
	 */
	public void bind(String path, int position, boolean showCkb,
			boolean selected) {
		// The tag is set before setChecked, so a listener fired by that call already sees this
		// path.
		holder.checkBox.setTag(path);
		this.position = position;
		if (showCkb) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(selected);// 选中操作
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}

		// 视图新改变的时
		if (this.path == null || !this.path.equals(path)) {
			// The view's tag holds the path too, as the checkbox tag does; the adapter reads the
			// checkbox tag to know which path was checked.
			imageLoader.displayImage(path, holder.thumbnail, options);
			// Remembering the path is what lets the check above skip reloading the image when the
			// same path is bound again.
			this.path = path;
			setTag(path);
			// Any path containing the substring "video" shows the video icon; all others hide it.
			if (!this.path.contains("video")) {// 不是视频
				holder.videoIcon.setVisibility(View.GONE);
			} else {// 视频
				holder.videoIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Position from the most recent bind; the adapter reports it as the clicked item's position.
	 */
	public int getPosition() {
		return position;
	}

	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		holder.checkBox.setOnCheckedChangeListener(listener);
	}

	/**
	 * Clicks are taken only on the thumbnail, not on the cell itself; the adapter relies on this
	 * when it walks up from the thumbnail to find the cell.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		holder.thumbnail.setOnClickListener(listener);
	}
}
