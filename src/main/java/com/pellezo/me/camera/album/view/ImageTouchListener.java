/*
 * MatrixTouchListener calls onTouchDown on each first finger down and onTouchUp on release, cancel
 * or a declined drag.
 */
package com.pellezo.me.camera.album.view;

public interface ImageTouchListener {
	void onTouchDown();

	void onTouchUp();
}
