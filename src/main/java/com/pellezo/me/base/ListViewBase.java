/*
 * Base for paged list screens built on XListView: subclasses supply loadData and the adapter, and
 * callbacks report results through onDataLoaded or showError. stopLoading ends whichever of the
 * list's states, 0, 1 or 2, is in progress.
 */
package com.pellezo.me.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.framework.xlstview.XListView;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class ListViewBase extends BaseActivity {

    protected BaseListAdapter adapter;
    public XListView listView;
    protected int pageIndex = 1;
    public int totalRecord;
    protected int loadedCount = 0;
    public View emptyView;
    public TextView emptyText;

    protected abstract void loadData();

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onDataLoaded(int loaded) {
        stopLoading();
        loadedCount = adapter.getCount();
        // Pages are taken to hold 10 items, so a short page, or an adapter count equal to
        // totalRecord, ends paging. Example: loading 7 items shows no more data, and so does
        // loading 10 items when 30 of 30 total are loaded.
        if (loaded == 0 && loadedCount == 0)
            listView.showNoData();
        else if (loaded < 10 || loadedCount == totalRecord) {
            listView.showNoMoreData();
        }
        // In state 0 the list scrolls back to the top after the new data arrives.
        if (listView.getState() == 0)
            listView.setSelectionFromTop(0, 0);
        adapter.notifyDataSetChanged();
        // The refresh label gets the current local time in the form yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date mDate = new Date(System.currentTimeMillis());
        String date = format.format(mDate);
        listView.setRefreshTime(date);
    }

    public void showError(String error) {
        UIHelper.toastMessage(mContext, error);
        stopLoading();
        listView.showLoadFailed();
    }

    protected void initListView() {
        listView.setDividerHeight(10);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new ListViewListener(this));
        listView.setAdapter(adapter);
    }

    protected void stopLoading() {
        switch (listView.getState()) {
            case 0:
                listView.resetNormal();
                break;
            case 1:
                listView.stopLoadMore();
                break;
            case 2:
                listView.stopRefresh();
                break;
            default:
                break;
        }
    }
}
