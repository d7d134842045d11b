/*
 * Adapter that shows a list of image or video paths in an AlbumGridView and tracks which paths are
 * checked. getView reuses or builds AlbumGridItemView cells, registers itself as their check and
 * click listener, and binds each cell to its path and selection. Check changes update the path set
 * and notify a SelectionListener, and thumbnail clicks are forwarded as the grid's own item
 * clicks.
 */
package com.pellezo.me.camera.album.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlbumGridAdapter extends BaseAdapter implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	List<String> items;
	Set<String> selected;

	AlbumGridView gridView;

	SelectionListener listener;

	// 获得图片名称
	public String getItemPath(int position) {
		return items.get(position);
	}

	public Set<String> getSelected() {
		return selected;
	}

	/**
	 * The selection set is created only here and getView reads it, so this must run before any
	 * item is shown; calling it again empties the selection.
	 */
	public void setSelectionListener(SelectionListener listener) {
		// 选中图片的名称
		selected = new HashSet<String>();
		this.listener = listener;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemPath(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumGridItemView itemView = (AlbumGridItemView) convertView; // 缓存图片
		if (itemView == null) {
			itemView = new AlbumGridItemView(gridView.getContext(),
					gridView.imageLoader, gridView.options);
		}

		// Listeners are attached before bind, so a recycled checkbox whose state bind changes also
		// reaches onCheckedChanged; its new state then matches the set, so only the listener call
		// has an effect.
		itemView.setOnCheckedChangeListener(this);
		itemView.setOnClickListener(this);
		String itemPath = getItemPath(position);
		// 数据与视图关联
		itemView.bind(itemPath, position, gridView.showCheckBox,
				selected.contains(itemPath));

		return itemView;
	}

	// 选中改变时触发的监听
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag is the path that bind stored on the checkbox; untagged boxes are ignored.
		Object tag = buttonView.getTag();
		if (tag != null) {
			if (isChecked) {
				selected.add(buttonView.getTag().toString());
			} else {
				selected.remove(buttonView.getTag().toString());
			}
			if (listener != null) {
				// Receives the adapter's own set, not a copy.
				listener.onSelectionChanged(selected);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (gridView.getOnItemClickListener() != null) {
			// The click comes from the thumbnail, whose grandparent is the cell, so the item
			// layout must keep the thumbnail exactly one level below the cell.
			AlbumGridItemView item = (AlbumGridItemView) v.getParent()
					.getParent();
			gridView.getOnItemClickListener().onItemClick(gridView, item,
					item.getPosition(), 0);
		}
	}
}
