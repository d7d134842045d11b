package com.pellezo.me.camera;

import com.pellezo.me.R;

/**
 * String resources that CameraPathBuilder reads: the camera's folder names under the app's
 * external files folder.
 */
public final class StringIds {
	public static final int Files = R.string.camera_files;
	public static final int Image = R.string.camera_image;
	public static final int Thumbnail = R.string.camera_thumbnail;
	public static final int Video = R.string.camera_video;
}
