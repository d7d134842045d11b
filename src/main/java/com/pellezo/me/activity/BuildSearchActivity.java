/*
 * Searches building names in the local database and lists the matches. Text changes go to
 * BuildSearchTextWatcher and item taps go to BuildSearchItemClickListener. search reads the
 * trimmed input, refills the shared builds list from DbOperations.searchBuilds, and switches
 * between the list and an empty view that carries a not-found tip. The clean button empties the
 * input and runs search again.
 */
package com.pellezo.me.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.database.dao.DbOperations;
import com.pellezo.database.domain.Build;
import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BuildSearchActivity extends BaseActivity {


    private View emptyView;
    private ListView buildList;
    private TextView tipsText;
    EditText searchInput;
    ImageView cleanButton;

    private BaseListAdapter<Build> adapter;
    List<Build> builds = new ArrayList<>();


    @Override
    public void bindListener() {
        searchInput.addTextChangedListener(new BuildSearchTextWatcher(this));
        buildList.setOnItemClickListener(new BuildSearchItemClickListener(this));
    }

    @Override
    public void fillView() {
        searchInput.setHint("请输入楼名");

        adapter = new BuildSearchAdapter(this, this, builds, R.layout.view_build_search_item);
        buildList.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_build_search);

        buildList = (ListView) findViewById(R.id.lv_build);
        searchInput = (EditText) findViewById(R.id.et_search_text);

        emptyView = findViewById(R.id.view_empty);

        // The tip label lives inside the empty view, so it is looked up there rather than in the
        // whole layout.
        tipsText = (TextView) emptyView.findViewById(R.id.tv_tips);

        cleanButton = (ImageView) findViewById(R.id.iv_clean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clean:
                // Running search on the now empty text clears the list.
                searchInput.setText("");
                search();
                break;
        }
    }


    /**
     * 开始搜索
     */
    final void search() {
        // The list is cleared first. An empty or blank key therefore leaves it empty, and the list
        // and empty-view visibility stay as they were.
        builds.clear();

        String searchKey = searchInput.getText().toString().trim();

        if (!TextUtils.isEmpty(searchKey)) {
            List<Build> result = DbOperations.searchBuilds(searchKey);
            // Any match shows the list and hides the empty view; no match does the reverse and
            // sets the not-found tip.
            if (result.size() > 0) {
                builds.addAll(result);
                buildList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

            } else {
                buildList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                tipsText.setText("您输入的楼宇名称，系统中不存在！");
            }

        }

        // The adapter is notified on every path, including the blank-key one, so it shows the
        // cleared or refilled list.
        adapter.notifyDataSetChanged();
    }

}
