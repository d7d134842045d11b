/*
 * Holds one page of a fragment pager: the tab title and its fragment. Both can be replaced through
 * setters, and neither is checked for null.
 */
package com.pellezo.framework.model;

import android.support.v4.app.Fragment;

/**
 * @描述：ViewPager 的一页：标签标题及该页的 Fragment
 */
public class FragmentPagerModel {

	private String title;
	private Fragment fragment;

	public FragmentPagerModel(String title, Fragment fragment) {
		this.title = title;
		this.fragment = fragment;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
}
