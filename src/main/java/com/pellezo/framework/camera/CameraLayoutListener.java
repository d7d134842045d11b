/*
 * Sizes the bottom bar once the camera layout first settles. The bar gets whatever screen height
 * is left after the square preview, the top bar and the status bar, and then the listener
 * unregisters itself.
 */
package com.pellezo.framework.camera;

import android.graphics.Rect;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.pellezo.me.common.MyApplication;

class CameraLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CameraActivity activity;

    CameraLayoutListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect frame = new Rect();
        // frame.top is where the visible frame starts below the status bar. For example, 1920 -
        // 1080 - 144 - 72 leaves 624 pixels for the bottom bar.
        this.activity.mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // remaining height below the square preview, the top bar and the status bar
        this.activity.bottomHeight = MyApplication.WINDOW_HEIGHT - MyApplication.WINDOW_WIDTH - this.activity.topBar.getHeight() - frame.top;
        this.activity.bottomBar.getLayoutParams().height = this.activity.bottomHeight;
        // Removing the listener limits the sizing to a single layout pass. API 16 renamed the
        // removal method, so older versions need the deprecated name.
        if (Build.VERSION.SDK_INT >= 16) {
            this.activity.preview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        else {
            this.activity.preview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
