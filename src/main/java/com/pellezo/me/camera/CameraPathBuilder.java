/*
 * Builds a media path of the form <app external files dir>/<Files string>/<dir>/<type name>, where
 * type 1, 2 and 3 pick the Image, Thumbnail and Video string resources; any other type leaves the
 * path ending in the separator after dir.
 */
package com.pellezo.me.camera;

import android.content.Context;

import java.io.File;

public class CameraPathBuilder {
	public static String buildPath(Context c, int type, String dir) {
		StringBuilder path = new StringBuilder();
		path.append(c.getExternalFilesDir(null).getAbsolutePath()).append(File.separator)
				.append(c.getString(StringIds.Files)).append(File.separator).append(dir)
				.append(File.separator);
		switch (type) {
		case 1:
			path.append(c.getString(StringIds.Image));
			break;
		case 2:
			path.append(c.getString(StringIds.Thumbnail));
			break;
		case 3:
			path.append(c.getString(StringIds.Video));
			break;
		}
		return path.toString();
	}
}
