package com.pellezo.framework.pulltorefresh.layout;

import android.view.View;

public interface EmptyViewSetter {

	/**
	 * Implementers take emptyView as the view to show when there is no content.
	 */
	public void setEmptyViewInternal(View emptyView);
	
}
