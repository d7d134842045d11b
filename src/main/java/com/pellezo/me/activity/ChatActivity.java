package com.pellezo.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.database.domain.Friend;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.ServiceHandle;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.common.URLS;
import com.pellezo.me.view.ReportDialog;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import java.text.MessageFormat;
import java.util.Locale;

public class ChatActivity extends BaseActivity{
	static final String TAG = ChatActivity.class.getSimpleName();

    Friend friend;
	private String targetId; /** 会话 id */
	private String targetIds; /** 讨论组 id ，群ID 标识*/
	private Conversation.ConversationType conversationType; /** 会话类型 */
	private DeleteFriendBroadcastReceiver deleteFriendReceiver;
	/**
	 * Set only when the friend was in the invited-but-not-accepted state on entry, and only
	 * alongside a resolved friend.
	 */
	private boolean waitingAccept = false;

	private void parseIntent(Intent intent) {
		targetIds = intent.getData().getQueryParameter("targetIds");
		// The last path segment names the conversation type and is upper-cased with Locale.US to
		// match the enum constant; an unknown segment makes valueOf throw
		// IllegalArgumentException. The targetId field, not a query value read here, is passed on,
		// so initData must set it before calling this method.
		conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
		loadConversation(conversationType, targetId);
	}

	private void loadConversation(Conversation.ConversationType conversationType, String targetId) {
		try {
			/** 获取聊天的会话界面 */
			ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_chat);
			Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
					.buildUpon()
					.appendPath("conversation")
					.appendPath(conversationType.getName().toLowerCase())
					.appendQueryParameter("targetId", targetId)
					.build();
			/** 给聊天会话界面设置参数 */
			fragment.setUri(uri);
		}
		catch (Exception ex) {
		}
	}
	private void showDeleteDialog() {
		UIHelper.showDialog(mContext, "确定删除好友?", "取消", "确认", new DeleteFriendDialogListener(this));
	}

	private void markAsRead() {
		// The unread flag is stored as the string "false", saved through MyApplication, and the
		// server is told with the friend's user id.
		friend.setIsUnreadMsg("false");
		MyApplication.modifyFriend(friend);
  		ServiceHandle.readMessage(friend.getFriendUserId());
	}

	private void acceptFriend(){
    	// Gives URLS.FRIEND_ACCEPT, a slash, then the friend id; for id "42" the path ends in
    	// "/42". FriendJoinCallback receives the response.
    	String url = MessageFormat.format("{0}/{1}", URLS.FRIEND_ACCEPT, friend.getFriendId());
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getParams_2();
		http.send(HttpRequest.HttpMethod.POST, url, params, new FriendJoinCallback(this));
	}
	//点击返回事件
	@Override
	public void GoBack(View view) {
		// When a friend was resolved, the unread flag is cleared and saved again and RESULT_OK is
		// returned to the caller before the base class closes the screen.
		if(friend != null || waitingAccept){
			friend.setIsUnreadMsg("false");
			MyApplication.modifyFriend(friend);
			setResult(RESULT_OK);
		}
		super.GoBack(view);
	}

	@Override
	public void fillView() {
		// The title comes from the URI's title query parameter unless a friend is known, in which
		// case the friend's name wins.
		String title = getIntent().getData().getQueryParameter("title");
		if(friend != null){
			title = friend.getFriendName();
			// This one fixed friend id is shown under the localized customer-service name instead
			// of its stored name.
			if(friend.getFriendId().equals("88888888-8888-8888-8888-888888888888"))
				title = getString(R.string.rongcloud_custom_service_name);
		}
		setToolBar(title);
	}

	@Override
	public void initData()
	{
		super.connectRongCloud();
		// The friend may arrive as a serializable extra; otherwise it is looked up by targetId
		// after the conversation is loaded.
		friend = (Friend) getIntent().getSerializableExtra("friend");
		Intent intent = getIntent();
		// Must be assigned before parseIntent, which passes this field to loadConversation.
		targetId = intent.getData().getQueryParameter("targetId");
		parseIntent(intent);
		if(friend == null) friend = DbOperations.getFriendByUserId(targetId);
		if(friend != null){
			if(friend.getIsUnreadMsg().equals("true")) markAsRead();
			if(friend.getJoinStatus() == SysEnums.EnumFriendStatus.BeInvitedNotAccepted.getValue()){
				waitingAccept = true;
				acceptFriend();
			}
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_pellezo_friend_delete");
		if (deleteFriendReceiver == null) {
			deleteFriendReceiver = new DeleteFriendBroadcastReceiver(this);
		}
		// Only broadcasts from senders holding BROADCAST_PERMISSION are delivered; the same
		// receiver instance is unregistered in onDestroy.
		registerReceiver(deleteFriendReceiver, intentFilter, BROADCAST_PERMISSION, null);
		is_hint=false;
    }

	@Override
	public void initView(){
		setContentView(R.layout.activity_chat);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_chat, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (deleteFriendReceiver != null) {
			unregisterReceiver(deleteFriendReceiver);
		} 
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_report:
				new ReportDialog(mContext, friend).show();
				break;
			case R.id.action_delete:
				showDeleteDialog();
				break;
			default:
			 return super.onOptionsItemSelected(item);
		}
		return true;
	}

	//删除好友后关闭该界面的广播接受者
	public static class DeleteFriendBroadcastReceiver extends BroadcastReceiver
	{
		/**
		 * Holds the activity so onReceive can finish it when a friend is deleted.
		 */
		final ChatActivity activity;

		public DeleteFriendBroadcastReceiver(ChatActivity chatActivity)
		{
			super();
			activity = chatActivity;
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			activity.finish();
		}
	}
}
