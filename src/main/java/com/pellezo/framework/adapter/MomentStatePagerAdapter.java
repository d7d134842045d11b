/*
 * Creates one MomentPicFragment for every MomentAppendsModel when constructed, giving each
 * fragment its model and the moment id. It serves those same instances to a ViewPager and also
 * exposes them through getFragment, so callers can reach a page's fragment directly.
 */
package com.pellezo.framework.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pellezo.me.domain.MomentAppendsModel;
import com.pellezo.me.fragment.MomentPicFragment;

import java.util.List;

public class MomentStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<MomentAppendsModel> models;
    public MomentPicFragment[] fragments;

    public MomentStatePagerAdapter(FragmentManager fm,
                                   List<MomentAppendsModel> models,
                                   String momentId) {
        super(fm);
        this.models = models;
        // The array length is fixed here, so later changes to the list do not change getCount. An
        // empty list makes the fragments[0] access below throw.
        this.fragments = new MomentPicFragment[this.models.size()];
        for (int i = 0; i < this.models.size(); i++) {
            MomentPicFragment fragment = MomentPicFragment.newInstance();
            fragment.setAppends(models.get(i));
            fragment.setMomentId(momentId);
            this.fragments[i] = fragment;
        }
        // 第一页单独标记为 "not"
        this.fragments[0].setPicType("not");
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    /**
     * Returns the pre-built instance itself; an index outside 0 to size-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public MomentPicFragment getFragment(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return this.fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the creation time with its first five and last three characters removed and
        // each '-' turned into '/'. A 19-character value keeps 11 characters, indices 5 to 15. A
        // null time or one shorter than eight characters throws.
        return models.get(position)
                .getCreateTime()
                .substring(5, models.get(position).getCreateTime().length() - 3)
                .replaceAll("-", "/");
    }
}
