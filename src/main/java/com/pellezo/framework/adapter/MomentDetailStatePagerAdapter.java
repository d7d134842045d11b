/*
 * Builds one ShopMomentPicFragment for each MomentAppendsModel in the constructor, giving each
 * fragment its model and the given user id. It then serves those fixed instances to a ViewPager,
 * with titles derived from each model's creation time.
 */
package com.pellezo.framework.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pellezo.me.domain.MomentAppendsModel;
import com.pellezo.me.fragment.ShopMomentPicFragment;

import java.util.List;

public class MomentDetailStatePagerAdapter extends FragmentStatePagerAdapter {
    private List<MomentAppendsModel> models;
    public ShopMomentPicFragment[] fragments;

    public MomentDetailStatePagerAdapter(FragmentManager fm,
                                         List<MomentAppendsModel> models,
                                         String userId) {
        super(fm);
        this.models = models;
        // The array is sized once from the list. getCount stays fixed even if the list changes
        // later, and an empty list makes the fragments[0] access below throw.
        this.fragments = new ShopMomentPicFragment[this.models.size()];
        for (int i = 0; i < this.models.size(); i++) {
            ShopMomentPicFragment fragment = ShopMomentPicFragment.newInstance();
            fragment.setAppendsModel(models.get(i));
            fragment.setUserId(userId);
            this.fragments[i] = fragment;
        }
        // 第一页单独标记为 "not"
        this.fragments[0].setAppendFlag("not");
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return this.fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Drops the first five and last three characters of the creation time and replaces every
        // '-' with '/'; a 19-character value keeps its characters 5 to 15. A value shorter than
        // eight characters makes substring throw.
        return models.get(position)
                .getCreateTime()
                .substring(5, models.get(position).getCreateTime().length() - 3)
                .replaceAll("-", "/");
    }
}
