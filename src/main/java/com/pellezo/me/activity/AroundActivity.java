/*
 * Shows moments lying around a given moment, fetched page by page from a cloud search table.
 * initView sets up the toolbar and a vertical RecyclerView. initData then reads the table id and
 * search distance from shared settings and the centre moment from the intent, attaches
 * AroundMomentAdapter and asks for page 0. AroundSearchListener receives the search results. Back
 * and the home arrow both close the screen through AppManager.
 */
package com.pellezo.me.activity;

import android.annotation.TargetApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.framework.utils.AppManager;
import com.pellezo.framework.utils.CloudSearchEx;
import com.pellezo.framework.utils.DateHelper;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.MomentModel;
import com.pellezo.me.domain.UserModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AroundActivity extends BaseActivity {
    private final String tag = AroundActivity.class.getSimpleName();
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    LinearLayout lineLayout;
    private UserModel user = MyApplication.getUser_2();

    /**
     * Page number for the cloud search; the first load asks for page 0.
     */
    private int pageIndex = 0;
    private String tableId = "";
    /**
     * Search radius read from the PARAM_AROUND_DISTANCE setting, 0 when the setting is absent.
     */
    private int distance = 0; //周边距离

    MomentModel moment;

    List<MomentModel> moments = new ArrayList<>();
    /** Put in the list when nothing is around; the list (ll_line) then stays hidden. */
    MomentModel emptyMoment = new MomentModel();
    LoadMoreAdapter<MomentModel> adapter;


    String today = DateHelper.getYYYYMMDD(new Date(System.currentTimeMillis()));
    boolean enabled = true;

    @Override
    @TargetApi(19)
    public void fillView() {
    }

    @Override
    public void initData() {
        adapter = new AroundMomentAdapter(this, recyclerView, R.layout.item_more_around, moments, mContext, R.mipmap.ic_list_default_lightgray);
        tableId = SharedHelper.getString("PARAM_AMAP_MOMENT_TABLEID");
        moment = (MomentModel) getIntent().getSerializableExtra("moment");
        // The setting is turned into a string before parsing, whatever type it was stored as; a
        // non-numeric value makes parseInt throw NumberFormatException.
        distance=Integer.parseInt(String.valueOf(SharedHelper.get("PARAM_AROUND_DISTANCE","0")));
        // The adapter is attached before the first load, so results have a list to land in.
        recyclerView.setAdapter(adapter);
        loadAround(pageIndex);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_around);
        toolbar = (Toolbar) findViewById(R.id.t_title);
        toolbar.setTitle("更多周边");
        this.setSupportActionBar(toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.lv_around);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        lineLayout = (LinearLayout) findViewById(R.id.ll_line);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen through AppManager; the method returns false without calling the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity(this.mContext);
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=false;
        if (item.getItemId() == android.R.id.home) {
            AppManager.getAppManager().finishActivity(this.mContext);
            result=true;
        } else {
            result= super.onOptionsItemSelected(item);
        }

        return result;
    }



    private void loadAround(final int page) {

        // Without a moment from the intent no search runs and the list stays empty.
        if (moment != null) {
            CloudSearchEx searchEx = new CloudSearchEx(mContext);
            // Searches the table around the moment's latitude and longitude within distance,
            // asking for 20 results per page; the listener is attached right after the call.
            searchEx.searchAroundAsyn(this.tableId, "", moment.getLatitude(), moment.getLongitude(), this.distance, page, 20);
            searchEx.setListener(new AroundSearchListener(this));
        }
    }





}
