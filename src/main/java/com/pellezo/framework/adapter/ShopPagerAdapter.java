/*
 * Does what PagerAdapter does, but with ShopMomentFragment pages. Every fragment is created in the
 * constructor, one per MomentAppendsModel, with the same height, ismy flag and user id. getItem
 * returns the stored instance, and each tab title is cut from that model's create time.
 */
package com.pellezo.framework.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pellezo.me.domain.MomentAppendsModel;
import com.pellezo.me.fragment.ShopMomentFragment;

import java.util.List;

public class ShopPagerAdapter extends FragmentStatePagerAdapter {

	private List<MomentAppendsModel> mTabs;

	/**
	 * Filled by the constructor, one entry per tab, in the same order as mTabs; getCount reports
	 * its length.
	 */
	public ShopMomentFragment[] momentFragments;

	public ShopPagerAdapter(FragmentManager fm, List<MomentAppendsModel> tabs,
			int height, boolean ismy, String userid) {
		super(fm);

		this.mTabs = tabs;
		momentFragments = new ShopMomentFragment[mTabs.size()];
		for (int i = 0; i < mTabs.size(); i++) {
			ShopMomentFragment momentFragment = ShopMomentFragment.newInstance();
			momentFragment.setMomentAppendsModel(tabs.get(i));
			momentFragment.setHeight(height);
			momentFragment.setIsmy(ismy);
			momentFragment.setUserId(userid);
			momentFragments[i] = momentFragment;
		}
		// Only the first fragment gets "not"; an empty tabs list makes this index throw.
		momentFragments[0].setIsAppends("not");
	}

	@Override
	public Fragment getItem(int position) {
		return momentFragments[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Removes five leading and three trailing characters and replaces "-" with "/", so
		// yyyy-MM-dd HH:mm:ss becomes MM/dd HH:mm; short strings throw.
		return mTabs.get(position).getCreateTime()
				.substring(5, mTabs.get(position).getCreateTime().length() - 3)
				.replaceAll("-", "/");
	}

	@Override
	public int getCount() {
		return momentFragments.length;
	}

}
