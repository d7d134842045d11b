/*
 * Feeds a ViewPager from a list of FragmentPagerModel entries, taking each page's fragment and tab
 * title from the model at the same position.
 */
package com.pellezo.framework.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pellezo.framework.model.FragmentPagerModel;

import java.util.List;

public class ModelPagerAdapter extends FragmentPagerAdapter {
    protected Context context;
    protected List<FragmentPagerModel> models;

    public ModelPagerAdapter(Context context,
                             FragmentManager fm,
                             List<FragmentPagerModel> models) {
        super(fm);
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    /**
     * FragmentPagerAdapter calls this only when the FragmentManager does not already hold that
     * page's fragment. A fragment swapped into a model later will not appear unless the pager is
     * reset.
     */
    @Override
    public Fragment getItem(int position) {
        return models.get(position).getFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return models.get(position).getTitle();
    }
}
