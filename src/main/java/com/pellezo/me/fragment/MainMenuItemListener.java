/*
 * Callback interface through which a selected main-menu item is reported to its listener.
 */
package com.pellezo.me.fragment;

import com.pellezo.me.common.SysEnums;

public interface MainMenuItemListener {
	/**
	 * 选择菜单项
	 * 
	 * @param item
	 */
    void onItemSelected(SysEnums.EnumMainMenuItem item);
}
