/*
 * Single callback with no arguments and no result, invoked through execute.
 */
package com.pellezo.me.callback;

public interface ActionCallback {
	public void execute();
}
