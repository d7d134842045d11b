/*
 * Keeps the geography search in step with the visible ViewPager page. On selection it stores the
 * page index, rereads the trimmed search text into keyword and pushes it to the matching fragment.
 * Page 0 is the event search and every other page is the address search, and the search box hint
 * switches to match.
 */
package com.pellezo.me.activity;

import android.support.v4.view.ViewPager;

class GeographyPageChangeListener implements ViewPager.OnPageChangeListener {
    final GeographySearchActivity activity;

    GeographyPageChangeListener(GeographySearchActivity geographySearchActivity) {
        this.activity = geographySearchActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.currentPage = position;
        this.activity.keyword = this.activity.searchEdit.getText().toString().trim();
        if (this.activity.currentPage == 0) {
            this.activity.eventSearchFragment.setKeyword(this.activity.keyword);
            this.activity.searchEdit.setHint("搜索身边事");
            return;
        }
        this.activity.addressSearchFragment.updateKeyword(this.activity.keyword);
        this.activity.searchEdit.setHint("搜索地址");
    }
}
