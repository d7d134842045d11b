/*
 * Lets the user pick friends and send each of them one shared item: a forwarded text or image
 * message, a rich-content card built from a moment or landmark, or an image file. The friends list
 * is one list instance shared by the adapter, the search filter, the select-all toggle and the
 * send step, so each of them sees the same filtered rows and selection flags. The launching intent
 * decides what is sent. It is stored in initData and read again at send time. Sending posts one
 * staggered task per selected friend on the handler, and message 1 on that handler shows the
 * closing toast and finishes the screen.
 */
package com.pellezo.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.rey.material.widget.CheckBox;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.database.domain.Friend;
import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.utils.DateHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.common.SysEnums.EnumMessageType;
import com.pellezo.me.common.SysEnums.EnumPushBusiness;
import com.pellezo.me.common.URLS;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择好友
 *
 */
public class SelectFriendsActivity extends BaseActivity implements Handler.Callback {
	final String tag = SelectFriendsActivity.class.getSimpleName();

	ListView friendListView;
	LinearLayout emptyLayout;
	/**
	 * Backs the adapter, so it is only cleared and refilled in place and never replaced; replacing
	 * it would leave the adapter showing a stale list.
	 */
	List<Friend> friends = new ArrayList<Friend>();
	protected BaseListAdapter<Friend> adapter;
	private List<Friend> selectedFriends;
	/**
	 * Read from the "select_friends_business_code" extra: 1 and 2 send a rich-content card, 3
	 * sends an image file, and any other value, including the default 0, forwards a chat message.
	 */
	private int selectBusinessCode;

	/** 分享 */
	private ImageMessage imageMessage = null;
	private SysEnums.EnumPushBusiness pushBusiness;
	private String businessId;
	private CheckBox allCheckBox;
	private Intent intent;
	/**
	 * Only compared with Integer.MAX_VALUE in handleMessage, to choose between the "forwarded" and
	 * "shared" toast texts.
	 */
	private int shareSourceCode=0;

	private SearchView.SearchAutoComplete searchEdit;
	private Handler handler;

	/**
	 * The response goes to FriendsLoadCallback, which is handed this activity.
	 */
	private void loadFriends() {
		HttpUtils client = new HttpUtils();
		RequestParams params = MyApplication.getParams_2();
		client.send(HttpMethod.GET, URLS.FRIEND_LIST, params, new FriendsLoadCallback(this));
	}

	void shareToFriend(Friend friend) {
		String targetId = friend.getFriendUserId();
		shareByBusiness(targetId);
	}

	private void shareByBusiness(String targetId) {
		// The default label comes first, but Java still tests cases 1 to 3 before falling back to
		// it. Cases 1 and 2 must set pushBusiness and businessId here, because shareRichContent
		// reads them.
		switch (this.selectBusinessCode) {
			default:
				shareMessage(targetId);
				break;
			case 1:
				this.pushBusiness = EnumPushBusiness.Code11;
				this.businessId = this.intent.getStringExtra("momentId");
				shareRichContent(targetId);
				break;
			case 2:
				this.pushBusiness = EnumPushBusiness.Code13;
				this.businessId = this.intent.getStringExtra("landmarkId");
				shareRichContent(targetId);
				break;
			case 3:
				shareImage(targetId);
		}
	}

	/**
	 * 过滤好友列表
	 */
	final void filterFriends() {
		// Refills the shared list from the local database rather than the server. An empty key
		// restores every friend. A key with no match, for example one that fits no nickname, hides
		// the list and shows the empty layout instead. Only the search branch can show that
		// layout.
		this.emptyLayout.setVisibility(View.GONE);
		friends.clear();
		String key = searchEdit.getText().toString();
		if (TextUtils.isEmpty(key)) {
			friendListView.setVisibility(View.VISIBLE);
			List<Friend> allFriends = DbOperations.getFriends();
			friends.addAll(allFriends);
			adapter.notifyDataSetChanged();
		} else {
			friendListView.setVisibility(View.VISIBLE);
			List<Friend> fs = DbOperations.searchFriends(key);
			friends.addAll(fs);
			if (friends.size() == 0) {
				friendListView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 分享瞬间或者地点
	 *
	 * @param targetId
	 */
	private void shareRichContent(String targetId) {
		try {
			String imgUri = this.intent.getStringExtra("picture");
			String title = this.intent.getStringExtra("content");
			String createTime = this.intent.getStringExtra("createTime");
			String detailAddress = this.intent.getStringExtra("detailAddress");
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			// The card body is the detail address, a blank line, then createTime reparsed and
			// rewritten as yyyy/MM/dd HH:mm:ss.
			String contentText = MessageFormat.format("{0}\n\n{1}", new Object[]{detailAddress,
					DateHelper.getFormatDate(DateHelper.stringToDate(createTime), format)});
			RichContentMessage richContentMessage = RichContentMessage.obtain(title, contentText, imgUri);
			Map<String, String> extra = new HashMap<>();
			// The JSON extra carries the business code, the moment or landmark id, and the raw
			// time and address, so the card holds more than its visible text.
			extra.put("BizCode", this.pushBusiness.getValue() + "");
			extra.put("Data", this.businessId);
			extra.put("CreateTime", createTime);
			extra.put("DetailAddress", detailAddress);
			String extrText = JSON.toJSONString(extra);
			richContentMessage.setExtra(extrText);
			RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, targetId, richContentMessage, null, null, new ForwardMessageCallback(this));
		} catch (Exception e) {
			// Any failure while building or sending the card ends in a toast and sends nothing.
			UIHelper.toastMessage(this.mContext, "分享失败");
		}

	}

	/**
	 * Copies the header checkbox state onto every friend in the current list. After a search, that
	 * is only the matching friends.
	 */
	private void toggleSelectAll() {
		boolean isSelect = this.allCheckBox.isChecked();
		for (Friend friend : this.friends)
			friend.setIsSelected(isSelect);
		this.adapter.notifyDataSetChanged();
	}

	/** 转发好友消息 */
	private void shareMessage(String targetId) {
		MessageContent content = null;
		try {
			// A type code that matches neither Code1 nor Code2, including the default 0, leaves
			// content null, so nothing is sent and no toast is shown.
			int messageTypeCode = this.intent.getIntExtra("share_message_type", 0);
			if (messageTypeCode == EnumMessageType.Code1.getValue()) {
				String text = this.intent.getStringExtra("content");
				content = new TextMessage(text);
			}
			if (messageTypeCode == EnumMessageType.Code2.getValue()) {
				String thumuri = this.intent.getStringExtra("thumuri");
				String localuri = this.intent.getStringExtra("localuri");
				content = ImageMessage.obtain(Uri.parse(thumuri), Uri.parse(localuri));
			}
			if (content != null)
				RongIM.getInstance().getRongIMClient()
						.sendMessage(Conversation.ConversationType.PRIVATE, targetId, content, null, null, new ForwardToastCallback(this));
		} catch (Exception e) {
			UIHelper.toastMessage(this.mContext,  "转发失败");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_select_friends, menu);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.i_search));
		searchEdit = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
		ImageView searchCloseButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
		searchCloseButton.setImageResource(R.mipmap.ic_clear_white_24dp);
		searchEdit.setHint("请输入好友昵称");
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		switch (item.getItemId()) {
			default:
				flag = super.onOptionsItemSelected(item);
				break;
			case R.id.action_ok:
				sendToSelectedFriends();
				flag = true;
				break;
		}
		return flag;
	}

	/**
	 * 发送给选中的好友
	 */
	private void sendToSelectedFriends() {
		// Rebuilt on each tap from the current, possibly filtered list, so selections hidden by a
		// search are not sent.
		this.selectedFriends = new ArrayList<>();
		for (Friend friend : friends) {
			if (friend.isSelected())
				this.selectedFriends.add(friend);
		}
		if (this.selectedFriends.size() == 0) {
			UIHelper.toastMessage(this.mContext,  "请选择好友");
		} else {
			for (int i = 0; i < selectedFriends.size(); i++) {
				Friend friend = selectedFriends.get(i);
				// Spreads the sends 200 ms apart: the first friend runs at once, the third at 400
				// ms.
				this.handler.postDelayed(FriendUpdateRunnable.create(this, friend), i * 200);
			}
			// Message 1 is queued with zero delay and is handled by handleMessage.
			this.handler.sendEmptyMessageDelayed(1, 0);
		}
	}

	private void shareImage(String targetId) {
		try {
			this.imageMessage = buildImageMessage();
			RongIMClient client = RongIM.getInstance().getRongIMClient();
			client.sendImageMessage(Conversation.ConversationType.PRIVATE, targetId, this.imageMessage, null, null, new ForwardImageCallback(this));
		} catch (Exception e) {
			MyLog.i(this.tag, e.getMessage());
			UIHelper.toastMessage(this.mContext,  "分享失败");
		}

	}

	/**
	 * Decodes the "filePath" picture. It writes a full-quality copy to source.jpg in the cache
	 * directory, then a thumbnail at quality 60 scaled with CENTER to fit 160×160 while keeping
	 * the aspect ratio. For example, 800×400 scales by 0.2 to 160×80. Any exception is logged and
	 * null is returned.
	 */
	private ImageMessage buildImageMessage() {
		try {
			if (this.imageMessage != null)
				return this.imageMessage;
			File source = new File(getCacheDir(), "source.jpg");
			File thumb = new File(getCacheDir(), "thumb.jpg");
			Bitmap bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("filePath"));
			source.createNewFile();
			FileOutputStream sourceStream = new FileOutputStream(source);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, sourceStream);
			Matrix matrix = new Matrix();
			RectF rectSource = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
			RectF rectTarget = new RectF(0.0F, 0.0F, 160.0F, 160.0F);
			matrix.setRectToRect(rectSource, rectTarget, Matrix.ScaleToFit.CENTER);
			Bitmap bm2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			thumb.createNewFile();
			FileOutputStream thumbStream = new FileOutputStream(thumb);
			bm2.compress(Bitmap.CompressFormat.JPEG, 60, thumbStream);
			this.imageMessage = ImageMessage.obtain(Uri.fromFile(thumb), Uri.fromFile(source));
			return this.imageMessage;
		} catch (Exception e) {
			MyLog.i(this.tag, e.getMessage());
		}
		return null;
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_select_friends);

		this.friendListView = (ListView) findViewById(R.id.lv_friend);
		this.emptyLayout = (LinearLayout) findViewById(R.id.ll_friend);

		this.allCheckBox = (CheckBox) findViewById(R.id.cb_all);
	}

	@Override
	public void bindListener() {
		super.bindListener();
	}

	@Override
	public void initData() {
		// Also creates the handler with this activity as its callback, which sendToSelectedFriends
		// needs before any send.
		super.connectRongCloud();
		this.intent = getIntent();
		this.selectBusinessCode = this.intent.getIntExtra("select_friends_business_code", 0);
		this.shareSourceCode = this.intent.getIntExtra("share_source_code", 0);
		this.handler = new Handler(this);
	}

	@Override
	public void fillView() {
		setToolBar("选择好友");

		// Both views start hidden and are later shown by filterFriends.
		this.friendListView.setVisibility(View.GONE);
		this.emptyLayout.setVisibility(View.GONE);

		this.adapter = new SelectFriendsAdapter(this, this, this.friends, R.layout.view_select_friends_item);
		this.friendListView.setAdapter(this.adapter);

		loadFriends();

		// Code 2 tints the toolbar title's parent with color_FF7F66.
		if (this.selectBusinessCode == 2) {
			RelativeLayout parent = (RelativeLayout) (RelativeLayout) this.tv_head_title.getParent();
			if (parent != null)
				parent.setBackgroundColor(getResources().getColor(R.color.color_FF7F66));
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.cb_all:
				toggleSelectAll();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// Only what == 1 is acted on. The toast reads "forwarded" when the share source
				// code is Integer.MAX_VALUE, otherwise "shared".
				String message = this.shareSourceCode == (Integer.MAX_VALUE ) ? "转发成功":"分享成功";
				UIHelper.toastMessage(this.mContext,  message);
				finish();
				break;
		}
		return true;
	}
}
