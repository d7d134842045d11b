package com.pellezo.me.business;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pellezo.database.domain.Friend;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.activity.ChatActivity;
import com.pellezo.me.activity.FriendsAddActivity;
import com.pellezo.me.activity.LoginActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.view.FriendView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友列表
 * */
public class FriendHandle {

	private static final String TAG = FriendHandle.class.getSimpleName();
	private Activity mContext;	
	private FriendView friendView;
	/*当前用户对象*/
	private UserModel user;
	private List<Friend> listFriend = new ArrayList<Friend>();

	public FriendHandle(Activity mContext,FriendView friendView){
		this.mContext = mContext;
		// Read once here and not reassigned elsewhere in this class, so onAddFriend chooses login
		// or add-friend from the state at construction time.
		this.user = MyApplication.getUser_2();
		this.friendView = friendView;

		bindListener();
		
		loadFriend();
	}

	private void bindListener(){
		friendView.setFriendListener(new FriendView.OnFriendListener() {
			
			// TargetApi(16) covers the three-argument startActivityForResult with an options
			// Bundle, which was added in API 16.
			@TargetApi(16)
			@Override
			public void onRobotChat(Friend friend) {
				// MessageFormat fills {0} with the friend's user id and {1} with the custom
				// service display name; a string id "42" yields targetId=42.
				Uri uri = Uri.parse(MessageFormat.format("rong://com.pellezo.me/conversation/app_public_service?targetId={0}&title={1}", new Object[]{friend.getFriendUserId(),mContext.getResources().getString(R.string.rongcloud_custom_service_name)}));
				Intent intent = new Intent(mContext,ChatActivity.class);				
				intent.setData(uri);				
				// Request code 19 with a null options Bundle; the same code is used for both robot
				// and private chats, so results cannot be told apart by code.
				mContext.startActivityForResult(intent,
						19, null);
			}
			
			@TargetApi(16)
			@Override
			public void onChat(Friend friend) {
				//传递参数
				Bundle bundle = new Bundle();
				// The whole Friend travels as a Serializable extra under the key friend, alongside
				// the conversation URI.
				bundle.putSerializable("friend", friend);
				//启动私聊
				Uri uri = Uri.parse(MessageFormat.format("rong://com.pellezo.me/conversation/private?targetId={0}", new Object[]{friend.getFriendUserId()}));				
				Intent intent = new Intent(mContext,ChatActivity.class);				
				intent.setData(uri);				
				intent.putExtras(bundle);
				mContext.startActivityForResult(intent,
						19, null);
			}
			
			@Override
			public void onAddFriend() {
				if(user == null)
					UIHelper.startActivity(mContext, LoginActivity.class);
				else
					UIHelper.startActivity(mContext, FriendsAddActivity.class);
			}
		});
	}
	
	/**
	 * Replaces the list reference with the cached list rather than copying into the existing one,
	 * then rebinds the view to it.
	 */
	public void loadFriend(){
		//从缓存中获取当前用户所有好友列表
		listFriend = MyApplication.getAllFriend();	
		//显示好友对象列表
		showFriend();
	}
	
	private void showFriend() {
		//绑定当前用户的好友对象数据源
		friendView.setDataSource(listFriend);
	}
}
