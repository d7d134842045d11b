/*
 * Keeps the picture viewer in step with the selected page. It updates the index label, current
 * pager id and position. Picture pages show their caption, text pages hide and reset it, and the
 * activity is then notified through onPageChanged.
 */
package com.pellezo.me.activity;

import android.support.v4.view.ViewPager;

import com.pellezo.me.domain.MomentAppendsModel;
import com.pellezo.me.domain.PicModel;

class PicPageChangeListener implements ViewPager.OnPageChangeListener {
    final MommentPicActivity activity;

    PicPageChangeListener(MommentPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The label is one-based: position 0 of 5 pages shows 1/5.
        this.activity.indexText.setText((position + 1) + "/" + this.activity.pics.size());
        this.activity.currentPagerId = ((PicModel) this.activity.pics.get(position)).getPagerId();
        // True marks a picture page, the same flag the pager adapter uses to show the image.
        boolean isThisTurnToText = ((PicModel) this.activity.pics.get(position)).isShowPicorContent();
        this.activity.currentPosition = position;
        if (isThisTurnToText) {
            this.activity.contentLayout.setVisibility(0);
            // The page's pager id indexes the moment's append list, so the caption is the text of
            // the append the picture belongs to.
            this.activity.contentText.setText(((MomentAppendsModel) this.activity.moment.getMomentAppends().get(((PicModel) this.activity.pics.get(position)).getPagerId())).getAppendContent());
        } else {
            this.activity.contentLayout.setVisibility(8);
            this.activity.contentText.setText("");
            // Resetting to contentDefaultHeight undoes any drag-resize, so the next picture page
            // starts at the default height.
            this.activity.contentLayoutParams.height = (int) this.activity.contentDefaultHeight;
            this.activity.contentText.setLayoutParams(this.activity.contentLayoutParams);
        }
        this.activity.onPageChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
