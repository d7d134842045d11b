/*
 * Reacts to side menu selections. The drawer closes first on every selection, and only the item
 * whose order equals MenuHs goes on to call buildHandle.goHs.
 */
package com.pellezo.me.activity;

import android.view.Gravity;

import com.pellezo.me.common.SysEnums.EnumMainMenuItem;

class MainMenuClickListener implements com.pellezo.me.fragment.MainMenuItemListener {
    final MainActivity activity;

    MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(EnumMainMenuItem menuItem) {
        activity.drawerLayout.closeDrawer(Gravity.LEFT);
        if (menuItem.getOrder() == EnumMainMenuItem.MenuHs.getOrder()) {
            activity.buildHandle.goHs();
        }
    }
}
