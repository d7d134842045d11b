/*
 * Runs the MatrixImageView's initImageMatrix once just before its next draw, then unregisters
 * itself; returning true lets that draw go ahead.
 */
package com.pellezo.me.camera.album.view;

import android.view.ViewTreeObserver;

class PreDrawCallback implements ViewTreeObserver.OnPreDrawListener {
	final MatrixImageView imageView;

	PreDrawCallback(MatrixImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean onPreDraw() {
		imageView.initImageMatrix();
		imageView.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;
	}
}
