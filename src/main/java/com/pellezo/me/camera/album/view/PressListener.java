/*
 * Single callback with no arguments, onPress.
 */
package com.pellezo.me.camera.album.view;

public interface PressListener {
	void onPress();
}
