/*
 * Builds one MomentFragment for each MomentAppendsModel up front, in the constructor, and gives
 * every fragment the same height, ismy flag and user id. getItem hands back these prebuilt
 * instances by position, and getPageTitle derives each tab title from that model's create time.
 */
package com.pellezo.framework.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pellezo.me.domain.MomentAppendsModel;
import com.pellezo.me.fragment.MomentFragment;

import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {

	private List<MomentAppendsModel> mTabs;

	/**
	 * Index i holds the fragment built from tabs.get(i), so positions in this array and in mTabs
	 * line up.
	 */
	public MomentFragment[] momentFragments;

	public PagerAdapter(FragmentManager fm, List<MomentAppendsModel> tabs,
			int height,boolean ismy ,String userid) {
		super(fm);

		this.mTabs = tabs;
		momentFragments = new MomentFragment[mTabs.size()];
		for (int i = 0; i < mTabs.size(); i++) {
			MomentFragment momentFragment = MomentFragment
					.newInstance();
			momentFragment.setMomentAppendsModel(tabs.get(i));
			momentFragment.setHeight(height);
			momentFragment.setIsmy(ismy);
			momentFragment.setUserId(userid);
			momentFragments[i] = momentFragment;
		}
		// Only the first page is marked "not". A tabs list with no entries leaves the array empty,
		// and this line then throws ArrayIndexOutOfBoundsException.
		momentFragments[0].setIsAppends("not");
	}

	@Override
	public Fragment getItem(int position) {
		return momentFragments[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Drops the first five characters and the last three, then turns dashes into slashes: a
		// value shaped yyyy-MM-dd HH:mm:ss becomes MM/dd HH:mm. A string shorter than eight
		// characters makes substring throw.
		return mTabs.get(position).getCreateTime()
				.substring(5, mTabs.get(position).getCreateTime().length() - 3)
				.replaceAll("-", "/");
	}

	@Override
	public int getCount() {
		return momentFragments.length;
	}

}
