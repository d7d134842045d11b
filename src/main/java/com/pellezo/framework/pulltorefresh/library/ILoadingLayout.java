package com.pellezo.framework.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * These are setters for the drawable, labels and typeface a loading layout shows. Per their docs,
 * the drawable, pull and release setters leave the view as it is while in the Refreshing state.
 */
public interface ILoadingLayout {
	
	/**
	 * Set the Drawable to display. Old images are not recycled. Does not change
	 * visibility if in Refreshing state.
	 * 
	 * @param imageDrawable
	 *            - Drawable to display.
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * Change the label text displayed when in the 'Pull to Refresh' state. Does
	 * not call set a new value if in Refreshing state.
	 * 
	 * @param pullLabel
	 *            - Label to display
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Change the label text displayed when in the 'Release to Refresh' state.
	 * Does not call set a new value if in Refreshing state.
	 * 
	 * @param releaseLabel
	 *            - Label to display
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Change the label text displayed when in the 'Refreshing' state. Does not
	 * change visibility if in Refreshing state.
	 * 
	 * @param refreshingLabel
	 *            - Label to display
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Change the label text displayed when next set of Pull-to-Refresh will
	 * represent.
	 * 
	 * @param lastUpdatedLabel
	 *            - Label to display
	 */
	public void setLastUpdatedLabel(CharSequence lastUpdatedLabel);

	/**
	 * Change the text typeface.
	 * 
	 * @param tf
	 */
	public void setTextTypeface(Typeface tf);
	
}
