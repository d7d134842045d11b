/*
 * initView binds the views; initData then uses contentLayoutParams and viewPager from it, so it
 * must run after initView. initData flattens the appends into pics, hands them to PicPagerAdapter
 * and PicPageChangeListener, and selects the start page. The helper listeners call back into the
 * package-private methods onPageClick, onPageChanged, changeContentHeight and reload, and into the
 * shared fields currentPosition, downY and downHeight. The collect, comment-count and save
 * requests run asynchronously and report to their own callback classes.
 */
package com.pellezo.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.Common;
import com.pellezo.me.common.ImageLoaderEx;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.MomentAppendsModel;
import com.pellezo.me.domain.MomentModel;
import com.pellezo.me.domain.PicModel;
import com.pellezo.me.view.RewardDialog;
import com.pellezo.me.view.SharePopupWindow;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a moment full screen (extras "moment_appends": the MomentModel, and
 * "moment_appends_id": the append to open at). Every picture of every append is a page; an append
 * without pictures is a text page. Shows the page counter and the append's text (its box can be
 * dragged taller), and collects, comments, shares and saves the picture.
 */
public class MommentPicActivity extends BaseActivity {

	Activity context;
	MomentModel moment;
	String momentId;
	ImageLoaderEx imageLoader;
	/**
	 * One entry per pager page, so a pager position indexes this list directly.
	 */
	List<PicModel> pics = new ArrayList<PicModel>();
	int currentPagerId;
	/**
	 * Index into pics for the page on screen, read by onPageChanged, currentPicUrl and the save
	 * action, so it must stay within the bounds of pics.
	 */
	int currentPosition;
	/**
	 * Chooses between the cancel and the add request in collect, and the star icon in fillView.
	 */
	boolean isCollected;

	private ViewPager viewPager;
	private View topBar, bottomBar;
	TextView indexText, contentText, commentCountText;
	LinearLayout contentLayout;
	LinearLayout.LayoutParams contentLayoutParams;
	/**
	 * The box's height in pixels for 80dp, and the lower limit when it is dragged.
	 */
	float contentDefaultHeight;
	ImageView collectImage;
	private ImageView saveImage;
	/**
	 * changeContentHeight measures from downHeight, so it must hold the box height at the moment
	 * the drag began.
	 */
	int downY, downHeight;
	/**
	 * Both bars start visible, so the first tap hides them.
	 */
	private boolean barsShown = true;
	/**
	 * Runs the comment-count reload after onActivityResult has returned.
	 */
	private final Handler handler = new Handler();

	@Override
	public void initView() {
		setContentView(R.layout.activity_momment_pic);
		context = this;
		viewPager = (ViewPager) findViewById(R.id.vp_pic);
		topBar = findViewById(R.id.ll_pic_top);
		bottomBar = findViewById(R.id.ll_pic_bottom);
		indexText = (TextView) findViewById(R.id.tv_index);
		contentLayout = (LinearLayout) findViewById(R.id.ll_pic_content);
		contentText = (TextView) findViewById(R.id.tv_pic_content);
		// The same params object is changed and set again by initData and changeContentHeight.
		contentLayoutParams = (LinearLayout.LayoutParams) contentText.getLayoutParams();
		collectImage = (ImageView) findViewById(R.id.iv_collect);
		commentCountText = (TextView) findViewById(R.id.tv_comment_count);
		saveImage = (ImageView) findViewById(R.id.iv_save);
	}

	@Override
	public void initData() {
		moment = (MomentModel) getIntent().getSerializableExtra("moment_appends");
		int startPager = getIntent().getIntExtra("moment_appends_id", 0);
		momentId = moment.getMomentId();
		// A null or empty collection id counts as not collected.
		isCollected = moment.getCollectionId() != null && !moment.getCollectionId().equals("");
		imageLoader = new ImageLoaderEx(R.mipmap.ic_particular_default_lightgray);
		contentDefaultHeight = Common.dip2px(context, 80);
		contentLayoutParams.height = (int) contentDefaultHeight;
		contentText.setLayoutParams(contentLayoutParams);

		// One page per picture, in append order; an append with no pictures gives a text page.
		int startPosition = 0;
		List<MomentAppendsModel> appends = moment.getMomentAppends();
		for (int i = 0; i < appends.size(); i++) {
			// With appends of 2, 0 and 3 pictures and startPager 2, pics holds 3 pages at this
			// point, so startPosition is 3. A startPager outside the list leaves it at 0.
			if (i == startPager) {
				startPosition = pics.size();
			}
			MomentAppendsModel append = appends.get(i);
			if (append.getPicFiles() == null || append.getPicFiles().size() == 0) {
				pics.add(new PicModel(false, append.getAppendContent(), false, i, null));
			} else {
				for (String pic : append.getPicFiles()) {
					// Only the first append's pictures get the flag, and currentPicUrl uses it to
					// choose between the moment URL and the append URL.
					pics.add(new PicModel(true, append.getAppendContent(), i == 0, i, pic));
				}
			}
		}
		viewPager.setAdapter(new PicPagerAdapter(this, pics));
		viewPager.addOnPageChangeListener(new PicPageChangeListener(this));
		// With no appends there are no pages, and setting an item would have nothing to show.
		if (pics.size() > 0) {
			viewPager.setCurrentItem(startPosition);
			// Calling onPageSelected by hand runs the page-change handling for the opening page as
			// well.
			new PicPageChangeListener(this).onPageSelected(startPosition);
		}
	}

	@Override
	public void fillView() {
		collectImage.setImageResource(isCollected ? R.mipmap.ic_star_yellow_small_18dp : R.mipmap.ic_star_border_white_24dp);
		// A zero or negative count shows as "0".
		commentCountText.setText(moment.getCommentCount() <= 0 ? "0" : moment.getCommentCount() + "");
	}

	@Override
	public void bindListener() {
		// The text box and the tool bar take their own taps, so these never reach the page.
		contentText.setOnClickListener(new NoOpClickListener(this));
		// The drag listener resizes the box through changeContentHeight.
		contentText.setOnTouchListener(new DragTouchListener(this));
		bottomBar.setOnClickListener(new NoOpClickListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_pic_back:
				finish();
				break;
			case R.id.iv_collect:
				collect();
				break;
			case R.id.ll_pic_comment: {
				Bundle bundle = new Bundle();
				bundle.putString("moment_id", momentId);
				// Request code 1; onActivityResult reloads the count whatever the result.
				UIHelper.startActivityForResult(context, CommentActivity.class, 1, bundle);
				break;
			}
			case R.id.iv_share: {
				SharePopupWindow shareWindow = new SharePopupWindow(context, null, RewardDialog.shareModel(context, moment));
				// On a text page the share listener gets "" as the picture URL.
				shareWindow.setListener(new PicShareFriendsListener(this, shareWindow, currentPicUrl()));
				shareWindow.showAtLocation(viewPager, Gravity.BOTTOM, 0, 0);
				break;
			}
			case R.id.iv_save:
				// A text page has nothing to save, so the tap does nothing there.
				if (pics.get(currentPosition).isShowPicorContent()) {
					ImageLoader.getInstance().loadImage(currentPicUrl(), new ImageSaveListener(this));
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from the comments: the count is read again.
		handler.post(new ReloadRunnable(this));
	}

	/** The URL of the picture on screen, "" on a text page. */
	private String currentPicUrl() {
		// The isEmpty check keeps get from throwing on an empty list.
		if (pics.isEmpty() || !pics.get(currentPosition).isShowPicorContent()) {
			return "";
		}
		PicModel pic = pics.get(currentPosition);
		return pic.isFirstPic() ? Common.getMomentPicUrl(moment.getUserId(), pic.getPicString())
				: Common.getMomentAppendPicUrl(moment.getUserId(), pic.getPicString());
	}

	private void collect() {
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getParams_2();
		if (isCollected) {
			// The collection id is appended as a path segment, giving COLLECTION_CANCEL/<id>.
			String url = MessageFormat.format("{0}/{1}", URLS.COLLECTION_CANCEL, moment.getCollectionId());
			http.send(HttpMethod.POST, url, params, new CancelCollectCallback(this));
		} else {
			params.addBodyParameter("ContentId", momentId);
			params.addBodyParameter("CollectionName", moment.getMomentContent());
			params.addBodyParameter("CollectionType", "2");
			http.send(HttpMethod.POST, URLS.COLLECTION_ADD, params, new CollectCallback(this));
		}
	}

	/** Reads the moment's comment count again. */
	final void reload() {
		HttpUtils http = new HttpUtils();
		// A cache expiry of 0 fetches a fresh count instead of a cached response.
		http.configCurrentHttpCacheExpiry(0);
		http.send(HttpMethod.GET, MessageFormat.format("{0}/{1}", URLS.MOMENT_GET_DETAILS, momentId),
				MyApplication.getParams_2(), new CommentCountCallback(this));
	}

	/** A tap on a page hides the bars to show the picture alone, a second tap brings them back. */
	final void onPageClick() {
		barsShown = !barsShown;
		// GONE rather than INVISIBLE lets the pager take the freed space.
		int visibility = barsShown ? View.VISIBLE : View.GONE;
		topBar.setVisibility(visibility);
		bottomBar.setVisibility(visibility);
	}

	/** Only a picture page has a picture to save. */
	final void onPageChanged() {
		saveImage.setVisibility(pics.get(currentPosition).isShowPicorContent() ? View.VISIBLE : View.GONE);
	}

	/** Drags the text box taller (up) or shorter (down), from its default height to half the screen. */
	final void changeContentHeight(int delta) {
		int height = downHeight + delta;
		// If half the window is smaller than the default height, max equals the default and the
		// box cannot grow.
		int max = Math.max((int) contentDefaultHeight, MyApplication.WINDOW_HEIGHT / 2);
		// With a default of 240, a window of 1920 and a downHeight of 300, a delta of 800 gives
		// 1100, clamped to 960; a delta of -200 gives 100, raised to 240.
		contentLayoutParams.height = Math.max((int) contentDefaultHeight, Math.min(max, height));
		contentText.setLayoutParams(contentLayoutParams);
	}
}
