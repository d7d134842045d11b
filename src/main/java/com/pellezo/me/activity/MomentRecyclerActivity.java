/*
 * Sets up a vertical RecyclerView for moment detail comment items and builds a
 * CommentRecyclerAdapter over the comments list. initView must run before initData, because the
 * adapter is given recyclerView. fillView does nothing.
 */
package com.pellezo.me.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellezo.framework.adapter2.LoadMoreAdapter;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.domain.CommentModel;

import java.util.List;

public class MomentRecyclerActivity extends BaseActivity {

	private RecyclerView recyclerView;

	private LoadMoreAdapter<CommentModel> commentAdapter;
	private List<CommentModel> comments;

	@Override
	public void initView() {
		setContentView(R.layout.activity_moment_recycler_detail);
		recyclerView = (RecyclerView) findViewById(R.id.rv_list_show);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
	}

	@Override
	public void initData() {
		// The adapter is handed recyclerView, so this depends on initView having found the view
		// and set its LinearLayoutManager.
		commentAdapter = new CommentRecyclerAdapter(this, recyclerView, 
				R.layout.item_moment_detail, comments, 
				mContext, R.mipmap.actionsheet_bottom_normal);
		
	}

	@Override
	public void fillView() {
		
	}

	

}
