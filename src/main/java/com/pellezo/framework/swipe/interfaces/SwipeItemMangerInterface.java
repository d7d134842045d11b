package com.pellezo.framework.swipe.interfaces;

import com.pellezo.framework.swipe.SwipeLayout;
import com.pellezo.framework.swipe.implments.SwipeItemMangerImpl;

import java.util.List;

/**
 * Tracks which rows of one adapter view are swiped open, both by adapter position and by layout.
 * The Mode set here is SwipeItemMangerImpl.Mode.
 */
public interface SwipeItemMangerInterface {

	/**
	 * open item
	 */
	public void openItem(int position);
	
	/**
	 * close item
	 */
	public void closeItem(int position);

	/**
	 * close all item except the open one.
	 */
	public void closeAllExcept(SwipeLayout swipeLayout);

	/**
	 * get the open items of the component owner adapterView.
	 */
	public List<Integer> getOpenItems();

	/**
	 * get the open layout's of the component owner adapterView
	 */
	public List<SwipeLayout> getOpenLayouts();

	/**
	 * remove shown layouts of the component owner adapterView
	 */
	public void removeShownLayouts(SwipeLayout swipeLayout);

	/**
	 * is the item at position open
	 */
	public boolean isOpen(int position);

	/**
	 * get the layout operation mode
	 */
	public SwipeItemMangerImpl.Mode getMode();

	/**
	 * set the layout mode
	 */
	public void setMode(SwipeItemMangerImpl.Mode mode);
	
}
