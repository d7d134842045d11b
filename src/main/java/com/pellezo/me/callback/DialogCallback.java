/*
 * Callback with two methods, ok and onCancel, each receiving the Dialog concerned.
 */
package com.pellezo.me.callback;

import com.rey.material.app.Dialog;

public interface DialogCallback {
	public void ok(Dialog dialog);

	public void onCancel(Dialog dialog);
}
