/*
 * Binds the release screen's picture list to square image cells loaded with Glide. An empty path
 * is the add cell: it shows the add icon and opens the photo picker through
 * ReleaseAddClickListener. Any other path is treated as a local file, loaded from a file Uri, and
 * opens the preview pager through ReleasePreviewClickListener.
 */
package com.pellezo.me.activity;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.adapter.ViewHolder;
import com.pellezo.me.R;

import java.io.File;
import java.util.List;

class LandmarkReleaseAdapter extends BaseListAdapter {
    final LandmarkReleaseActivity activity;

    LandmarkReleaseAdapter(LandmarkReleaseActivity activity, Context context, List list, int res) {
        super(context, list, res);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder vh, Object item, int position) {
        bindImage(vh, (String) item, position);
    }

    public void bindImage(ViewHolder vh, String path, int position) {
        ImageView cover = (ImageView) vh.findView(R.id.iv_photo);
        if (TextUtils.isEmpty(path)) {
            // The resource id is boxed so Glide loads it as a drawable resource; override fixes
            // the decoded size to itemWidth by itemWidth, and the add icon doubles as placeholder
            // and error image.
            Glide.with(activity.mContext)
                    .load(Integer.valueOf(R.mipmap.ic_picture_add))
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .dontTransform()
                    .override(activity.itemWidth, activity.itemWidth)
                    .placeholder(R.mipmap.ic_picture_add)
                    .error(R.mipmap.ic_picture_add)
                    .into(cover);
            cover.setOnClickListener(new ReleaseAddClickListener(this, position));
        } else {
            // A new listener is set on each bind because cells are recycled and the position it
            // captures must match this row.
            cover.setOnClickListener(new ReleasePreviewClickListener(this, position));
            // path must be a file system path, since Uri.fromFile builds a file scheme Uri from it
            // rather than parsing it as a URL.
            Uri uri = Uri.fromFile(new File(path));
            Glide.with(activity.mContext)
                    .load(uri)
                    .thumbnail(0.5f)
                    .dontAnimate()
                    .dontTransform()
                    .override(activity.itemWidth, activity.itemWidth)
                    .placeholder(R.mipmap.ic_list_default_lightgray_small)
                    .error(R.mipmap.ic_list_default_lightgray_small)
                    .into(cover);
        }
    }
}
