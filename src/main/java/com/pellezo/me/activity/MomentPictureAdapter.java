/*
 * Grid adapter for the moment picture screen. It shows each picture path as a square cell sized to
 * the activity's item width, and an empty entry becomes the add cell.
 */
package com.pellezo.me.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.adapter.ViewHolder;
import com.pellezo.me.R;

import java.util.List;

class MomentPictureAdapter extends BaseListAdapter {
    final MomentPictureActivity activity;

    MomentPictureAdapter(MomentPictureActivity activity , Context context, List list, int itemLayoutId) {
        super(context, list, itemLayoutId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder viewHolder, Object obj, int i) {
        // Each item must be a String; any other type throws ClassCastException here.
        bindText(viewHolder, (String) obj, i);
    }

    public void bindText(ViewHolder viewHolder, String str, int i) {
        ImageView photoView = (ImageView) viewHolder.findView(R.id.iv_photo);
        // Width and height both take itemWidth, so every cell is square whatever the image's
        // shape.
        photoView.getLayoutParams().height = activity.itemWidth;
        photoView.getLayoutParams().width = activity.itemWidth;
        // The empty last entry is the "add" cell, which opens the camera for more photos.
        if (TextUtils.isEmpty(str)) {
            photoView.setImageResource(R.mipmap.ic_picture_add);
            photoView.setOnClickListener(new MomentPictureAddClickListener(this, i));
        } else {
            // If this view showed the add cell before, this removes its add listener so a picture
            // tap does not open the camera.
            photoView.setOnClickListener(null);
            activity.bitmapUtils.display(photoView, str);
        }
    }
}
