package com.pellezo.me.activity;

import android.graphics.Bitmap;

import com.pellezo.framework.utils.ImageCacheHelper.OnImageCacheListener;
import com.pellezo.framework.widget.RoundedImageView;
import com.pellezo.me.R;

/**
 * Sets the avatar on the view captured at bind time when the download ends, unless the view has
 * since been bound again; a failed download falls back to the default friend icon.
 */
class MessageAvatarCallback implements OnImageCacheListener {
    final MessageCenterAdapter adapter;
    final RoundedImageView view;

    MessageAvatarCallback(MessageCenterAdapter adapter, RoundedImageView view) {
        this.adapter = adapter;
        this.view = view;
        view.setTag(this);
        view.setImageResource(R.mipmap.ic_friend_default_blue);
    }

    @Override
    public void onDownloadComplete(Bitmap bitmap, String url) {
        if (view.getTag() != this) {
            return;
        }
        view.setImageBitmap(bitmap);
    }

    @Override
    public void onDownloadFailure(String url) {
        if (view.getTag() != this) {
            return;
        }
        view.setImageResource(R.mipmap.ic_friend_default_blue);
    }
}
