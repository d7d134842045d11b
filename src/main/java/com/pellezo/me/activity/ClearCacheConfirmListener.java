/*
 * Confirmation-dialog handler for clearing cached images: on confirm it empties the app's own
 * image cache and the image loader's disk and memory caches, then resets the size label and shows
 * a success toast, while cancel does nothing.
 */
package com.pellezo.me.activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.app.Dialog;
import com.pellezo.framework.utils.ImageCacheHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.callback.DialogCallback;

class ClearCacheConfirmListener implements DialogCallback {
    final SettingActivity activity;

    ClearCacheConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(Dialog dialog) {

    }

    @Override
    public void ok(Dialog dialog) {
        ImageCacheHelper.clearCache();
        ImageLoader.getInstance().getDiskCache().clear();
        ImageLoader.getInstance().getMemoryCache().clear();
        // The label is written directly instead of being measured, because all three caches were
        // just emptied.
        activity.cacheView.setText("0KB");
        UIHelper.toastMessage(activity.mContext, "缓存清理成功");
    }
}
