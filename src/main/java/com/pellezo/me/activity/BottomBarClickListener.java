/*
 * Click handler bound to one ShopdetailActivity that keeps no state of its own, so the choice
 * rests wholly on the activity's menuShown flag.
 */
package com.pellezo.me.activity;

import android.view.View;

// 菜单显示时隐藏, 否则显示
class BottomBarClickListener implements View.OnClickListener {
    final ShopdetailActivity activity;

    BottomBarClickListener(ShopdetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.menuShown) {
			activity.hideMenu();
		} else {
			activity.showMenu();
		}
	}
}
