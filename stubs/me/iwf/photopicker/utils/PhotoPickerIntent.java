/*
 * Small replacement for PhotoPicker's PhotoPickerIntent: an Intent for PhotoPickerActivity that
 * carries the picker options the app sets as extras. The picker replacement uses the photo count;
 * the other options are carried as given.
 */
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickerActivity;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    /** Most photos the user may pick. */
    public void setPhotoCount(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    public void setShowCamera(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    public void setShowGif(boolean showGif) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_GIF, showGif);
    }

    /** Names the caller passes through to the picker (the app passes "userphoto"). */
    public void setClassNames(ArrayList<String> classNames) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_CLASS_NAMES, classNames);
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        putExtra(PhotoPickerActivity.EXTRA_PREVIEW_ENABLED, previewEnabled);
    }

    /** Colour of the picker's bar, e.g. "#ff7f66". */
    public void setThemeColor(String color) {
        putExtra(PhotoPickerActivity.EXTRA_THEME_COLOR, color);
    }
}
