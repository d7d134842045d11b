/*
 * Binds the photo grid of the moment release screen. Each item is a local file path, and an empty
 * item stands for the add cell. Add cells show the add icon and get an AddPhotoClickListener.
 * Photo cells load the file through Glide and open the preview pager on tap. Both listeners keep
 * the cell position and read the activity's selectedPhotos list.
 */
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

class PhotoGridAdapter extends BaseListAdapter {
    final MomentReleaseActivity activity;

    PhotoGridAdapter(MomentReleaseActivity activity1, Context context, List list, int itemLayoutId) {
        super(context, list, itemLayoutId);

        this.activity = activity1;
    }

    @Override
    public void convert(ViewHolder helper, Object item, int position) {
        bindPhoto(helper, (String) item, position);
    }

    public void bindPhoto (ViewHolder helper, String filename, int position) {
        try {
            ImageView view_photo = (ImageView) helper.findView(R.id.iv_photo);
            // Null and empty names both count as the add cell, since TextUtils.isEmpty treats them
            // alike.
            if (TextUtils.isEmpty(filename)) {
                // The add icon is loaded as a resource id, with the same icon as placeholder and
                // error image, so the cell shows it in every load state.
                Glide.with(this.activity.mContext).load(Integer.valueOf(R.mipmap.ic_picture_add))
                        .thumbnail(0.1f).dontAnimate().dontTransform().override(this.activity.itemWidth, this.activity.itemWidth).placeholder(R.mipmap.ic_picture_add)
                        .error(R.mipmap.ic_picture_add).into(view_photo);
                view_photo.setOnClickListener(new AddPhotoClickListener(this, position));
                return;
            }
            // Photo cells replace any add listener left on this view with the preview listener.
            view_photo.setOnClickListener(new PhotoPreviewClickListener(this, position));
            Uri uri = Uri.fromFile(new File(filename));
            // override fixes the decoded size to an itemWidth square, thumbnail(0.5f) first shows
            // a half-size version, and an unreadable file falls back to the gray error image.
            Glide.with(this.activity.mContext).load(uri).thumbnail(0.5f).dontAnimate().dontTransform()
                    .override(this.activity.itemWidth, this.activity.itemWidth).placeholder(R.mipmap.ic_list_default_lightgray_small)
                    .error(R.mipmap.ic_list_default_lightgray_small).into(view_photo);
        } catch (Exception ex) {
            // Any exception is logged under the activity's tag, and the cell keeps whatever it
            // showed before.
            MyLog.e(this.activity.TAG, ex.getMessage());
        }
    }
}
