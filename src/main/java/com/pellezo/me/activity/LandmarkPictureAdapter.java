/*
 * Binds each picture path in the landmark picture grid to a square image cell sized by the
 * activity's itemWidth. A non-empty path shows the photo, and an empty path shows the add icon
 * that opens the camera.
 */
package com.pellezo.me.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.adapter.ViewHolder;
import com.pellezo.me.R;

import java.util.List;

class LandmarkPictureAdapter extends BaseListAdapter {
    final LandmarkPictureActivity activity;

    LandmarkPictureAdapter(LandmarkPictureActivity activity, Context context, List list, int res) {
        super(context, list, res);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder vh, Object item, int position) {
        bindPhoto(vh, (String) item, position);
    }

    public void bindPhoto(ViewHolder vh, String path, int position) {
        ImageView photoView = (ImageView) vh.findView(R.id.iv_photo);
        // Width and height both take itemWidth, so every cell is square whatever the image's own
        // shape.
        photoView.getLayoutParams().height = activity.itemWidth;
        photoView.getLayoutParams().width = activity.itemWidth;
        if (TextUtils.isEmpty(path)) {
            // an empty path marks the "add picture" cell
            photoView.setImageResource(R.mipmap.ic_picture_add);
            photoView.setOnClickListener(new PictureAddClickListener(this, position));
        } else {
            activity.bitmapUtils.display(photoView, path);
            // Views are recycled, so the add listener that a reused cell may still hold is removed
            // here.
            photoView.setOnClickListener(null);
        }
    }
}
