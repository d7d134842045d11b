package com.pellezo.me.activity;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.adapter.ViewHolder;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.me.R;

import java.io.File;
import java.util.List;

/**
 * List adapter for the landmark photo grid, backed by the activity's list of path strings. convert
 * casts each item to a String and passes it to loadPhoto, which fills one cell. An empty path
 * becomes the add-picture button wired to PhotoAddClickListener. Any other path is loaded from its
 * file with Glide and wired to LandmarkPhotoPreviewClickListener. Both listeners reach back into
 * the activity through this adapter's activity field.
 */
class LandmarkPhotoAdapter extends BaseListAdapter {

	/**
	 * Shared with the click listeners, which read selectedPhotos and mContext and call
	 * openPhotoPicker through it.
	 */
	UpdataLandmarkActivity activity;
	
	LandmarkPhotoAdapter(UpdataLandmarkActivity activity, Context context, List<?> dataList, int itemLayoutId) {
		super(context, dataList, itemLayoutId);
		this.activity = activity;
	}
	
	public void loadPhoto(ViewHolder holder, String data, int position) {
    	// Any exception while binding is logged under the activity's TAG instead of propagating.
    	// Both branches size the image to itemWidth by itemWidth.
    	try {
	    	ImageView ivPicture = (ImageView)holder.findView(R.id.iv_photo);
	    	if (TextUtils.isEmpty(data)) {
	    		// 空路径显示添加图片按钮
	    		Glide.with(activity.mContext)
	    		.load(Integer.valueOf(R.mipmap.ic_picture_add))
	    		.thumbnail(0.1f)
	    		.dontAnimate()
	    		.dontTransform()
	    		.override(activity.itemWidth, activity.itemWidth)
	    		.placeholder(R.mipmap.ic_picture_add)
	    		.error(R.mipmap.ic_picture_add)
	    		.into(ivPicture);
	    		
	    		ivPicture.setOnClickListener(new PhotoAddClickListener(this, position));
	    	}
	    	else {
	    		ivPicture.setOnClickListener(new LandmarkPhotoPreviewClickListener(this, position));
	        	// 显示已选图片
	        	Uri uri = Uri.fromFile(new File(data));
	    		Glide.with(activity.mContext)
	    		.load(uri)
	    		.thumbnail(0.5f)
	    		.dontAnimate()
	    		.dontTransform()
	    		.override(activity.itemWidth, activity.itemWidth)
	    		.placeholder(R.mipmap.ic_list_default_lightgray_small)
	    		.error(R.mipmap.ic_list_default_lightgray_small)
	    		.into(ivPicture);
	    	}
    	}
    	catch(Exception ex) {
    		MyLog.e(activity.TAG, ex.getMessage());
    	}
	}
	
	@Override
	public void convert(ViewHolder holder, Object data, int position) {
		loadPhoto(holder, (String)data, position);
	}
}
