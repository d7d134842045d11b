/*
 * Sorts camera sizes by pixel area, largest first; e.g. 1920x1080 comes before 1280x720, and equal
 * areas compare as 0.
 */
package com.pellezo.framework.zxing.camera;

import android.hardware.Camera;

import java.util.Comparator;

class CameraSizeComparator implements Comparator<Camera.Size> {
	final CameraManager cameraManager;

	CameraSizeComparator(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	public int compare(Camera.Size a, Camera.Size b) {
		int a1 = a.height * a.width;
		int a2 = b.height * b.width;
		int c = 0;
		if (a2 < a1)
			c = -1;
		else if (a2 > a1)
			c = 1;
		else
			c = 0;
		return c;
	}
}
