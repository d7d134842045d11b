/*
 * Grid adapter for UpdataMomentActivity's photos, where each entry is a file path string. convert
 * hands the path to bindPhoto, which draws the add icon for an empty entry. Otherwise it loads the
 * local file through Glide, sized to the activity's photoSize square. Each cell gets a click
 * listener built from this adapter and its position. Exceptions while binding are logged under the
 * activity's tag.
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

class MomentPhotoAdapter extends BaseListAdapter {
    final UpdataMomentActivity activity;

    MomentPhotoAdapter(UpdataMomentActivity activity, Context context, List list, int layoutId) {
        super(context, list, layoutId);
        this.activity = activity;
    }

    public void bindPhoto(ViewHolder holder, String model, final int position) {
        try {
            ImageView imageView = (ImageView) holder.findView(R.id.iv_photo);
            // TextUtils.isEmpty is also true for null, so a null entry becomes an add slot too.
            if (TextUtils.isEmpty(model)) {
                // an empty path marks the "add photo" slot
                Glide.with(activity.mContext).load(R.mipmap.ic_picture_add).thumbnail(0.1f).dontAnimate().dontTransform().override(activity.photoSize, activity.photoSize)
                        .placeholder(R.mipmap.ic_picture_add)
                        .error(R.mipmap.ic_picture_add)
                        .into(imageView);
                // The add slot gets its own listener, so tapping it does not open the photo pager.
                imageView.setOnClickListener(new MomentPhotoAddClickListener(this, position));
            } else {
                // The listener is attached before loading starts, so the cell stays tappable even
                // if the Glide call throws.
                imageView.setOnClickListener(new PhotoItemClickListener(this, position));
                Uri doorPhotoLocalUri = Uri.fromFile(new File(model));
                // override limits decoding to photoSize by photoSize pixels. thumbnail(0.5f) first
                // shows a half-size version while the full image loads.
                Glide.with(activity.mContext).load(doorPhotoLocalUri).thumbnail(0.5f).dontAnimate().dontTransform().override(activity.photoSize, activity.photoSize)
                        .placeholder(R.mipmap.ic_list_default_lightgray_small)
                        .error(R.mipmap.ic_list_default_lightgray_small)
                        .into(imageView);
            }
        } catch (Exception ex) {
            MyLog.e(activity.logTag, ex.getMessage());
        }

    }

    @Override
    public void convert(ViewHolder viewHolder, Object model, int position) {
        // Every list entry must be a String, or the cast throws.
        bindPhoto(viewHolder, (String) model, position);
    }
}
