/*
 * Search screen with two tabs, places and moments, each hosting its own activity. initView finds
 * the views. initData puts the two custom header views into tabViews in tab order. fillView sets
 * up the TabHost with a LocalActivityManager, adds the intent-based tabs in that same order, and
 * marks the current header as selected. A header click calls selectTab, which keeps the header
 * selection, the TabHost's current tab and currentTab in step.
 */
package com.pellezo.me.activity;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    private final String tag = SearchActivity.class.getSimpleName();
    private TabHost tabHost;
    private TabWidget tabWidget;
    private LocalActivityManager activityManager;
    private RelativeLayout addressTab, momentTab;
    private List<View> tabViews = new ArrayList<View>();
    private int currentTab = 0;

    /**
     * The tag only identifies the tab. The indicator text is set, but the headers in tabViews are
     * what the user taps.
     */
    private TabHost.TabSpec createTabSpec(String tag, String title, Intent intent) {
        return tabHost.newTabSpec(tag).setIndicator(title).setContent(intent);
    }

    /**
     * Does nothing when the index is already current. For example, with currentTab 0, tapping
     * moments unselects header 0, selects header 1, shows tab 1 and stores 1.
     */
    private void selectTab(int index) {
        if (this.currentTab != index) {
            tabViews.get(this.currentTab).setSelected(false);
            tabViews.get(index).setSelected(true);

            tabHost.setCurrentTab(index);
            this.currentTab = index;
        }
    }

    @Override
    public void fillView() {
        // A TabHost whose tab content comes from an Intent must be set up with a
        // LocalActivityManager. Resume is dispatched so the hosted activities get started.
        activityManager = new LocalActivityManager(mContext, true);
        activityManager.dispatchResume();
        tabHost.setup(activityManager);

        Intent intent = new Intent(mContext, GeographySearchActivity.class);
        tabHost.addTab(createTabSpec("address", "地点", intent));

        Intent chatIntent = new Intent(mContext, MomentSearchActivity.class);
        tabHost.addTab(createTabSpec("moment", "动态", chatIntent));

        // Relies on initData having filled tabViews, otherwise get(0) throws
        // IndexOutOfBoundsException. Index 0 matches the first tab added, which is address.
        tabViews.get(currentTab).setSelected(true);
    }

    @Override
    public void initData() {
        tabViews.add(addressTab);
        // The order must match the order of addTab in fillView: 0 is address, 1 is moment.
        tabViews.add(momentTab);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_search);
        tabHost = (TabHost) findViewById(R.id.tabhost);
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        addressTab = (RelativeLayout) findViewById(R.id.rl_address);
        momentTab = (RelativeLayout) findViewById(R.id.rl_moment);
    }

    @Override
    public void onClick(View view) {
        // super runs first, so any clicks handled by the base class still work before the tab
        // switch.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_address:
                selectTab(0);
                break;
            case R.id.rl_moment:
                selectTab(1);
                break;
            default:
        }
    }
}
