/*
 * Adapts PictureActivity's picture list to a grid of square cells. Each image view is sized to the
 * activity's itemSize in both width and height and loaded through the activity's bitmapUtils. A
 * PictureClickListener holding the cell position is then attached.
 */
package com.pellezo.me.activity;

import android.content.Context;
import android.widget.ImageView;

import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.adapter.ViewHolder;
import com.pellezo.me.R;
import com.pellezo.me.domain.PictureModel;

import java.util.List;

class PictureAdapter extends BaseListAdapter
{
	final PictureActivity activity;

	PictureAdapter(PictureActivity activity, Context context, List mDatas, int itemLayoutId)
	{
		super(context, mDatas, itemLayoutId);
		this.activity = activity;

	}

	public void bindItem(ViewHolder holder, final PictureModel item, int position)
	{
		ImageView ivPhoto = ((ImageView) holder.findView(R.id.iv_photo));
		ivPhoto.getLayoutParams().width = this.activity.itemSize;
		ivPhoto.getLayoutParams().height = this.activity.itemSize;

		this.activity.bitmapUtils.display(ivPhoto, item.getFileName());
		ivPhoto.setOnClickListener(new PictureClickListener(this, position));
	}

	@Override
	public void convert(ViewHolder holder, Object item, int position)
	{
		// This is the untyped base-class hook. It casts each item to PictureModel, so the list
		// must contain only PictureModel entries.
		bindItem(holder, (PictureModel) item, position);
	}
}
