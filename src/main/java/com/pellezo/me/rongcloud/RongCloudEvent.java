/*
 * Connects the RongCloud IM SDK to the app by registering one singleton as its user-info provider
 * and as listener for conversation UI events, connection status, sent, received and push messages.
 * The instance is built once by init, which registers the UI-side listeners. Then connect opens
 * the SDK connection, and its success callback calls setOtherListener on that same instance to add
 * the receive, send and connection-status listeners. So init must run before a connect can
 * succeed. Most events become package-scoped broadcasts through sendReceiver carrying business and
 * message-type codes, and received or sent chat messages also update local friend rows and message
 * records.
 */
package com.pellezo.me.rongcloud;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.database.domain.Friend;
import com.pellezo.framework.utils.DateHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.NotificationHelper;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.marker.RecommendManager;
import com.pellezo.me.marker.RongPushHandler;
import com.pellezo.me.activity.MainActivity;
import com.pellezo.me.activity.SelectFriendsActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.ServiceHandle;
import com.pellezo.me.common.SysEnums.EnumMessageType;
import com.pellezo.me.common.SysEnums.EnumPushBusiness;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.rongcloud.activity.PhotoActivity;
import com.pellezo.me.rongcloud.message.BusinessMessage;
import com.pellezo.me.rongcloud.provider.ContactsProvider;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIM.SentMessageErrorCode;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.ConversationKey;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.ArraysDialogFragment;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.PublicServiceProfile;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.DiscussionNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

/**
 * Single object serving as every SDK callback target; it keeps no per-conversation state, only the
 * context, two push handlers and a Handler.
 */
public final class RongCloudEvent implements
		Handler.Callback, 
		RongIM.ConversationBehaviorListener,
		RongIM.ConversationListBehaviorListener,
		RongIM.LocationProvider,
		RongIM.OnSendMessageListener,
		RongIM.UserInfoProvider,
		RongIMClient.ConnectionStatusListener,
		RongIMClient.OnReceiveMessageListener,
		RongIMClient.OnReceivePushMessageListener {
	
	/**
	 * Context given to the first init call; every broadcast, notification and activity launch in
	 * this class goes through it.
	 */
	Context mContext;
	private RecommendManager mOtherHandle;				//处理其他业务推送消息
	private RongPushHandler  mMomentHandle;				//处理动态业务推送消息
	/**
	 * Built with this class as its callback; handleMessage returns false, so any message posted
	 * here falls through to Handler's default handling.
	 */
	private Handler mHandler;

	/**
	 * Stays null until init runs, so getInstance returns null before that.
	 */
	private static RongCloudEvent instance;
	static final String TAG = RongCloudEvent.class.getSimpleName();
	/**
	 * Default listeners are registered before the push handlers exist; push callbacks that reach
	 * mMomentHandle or mOtherHandle before the constructor returns would find them null.
	 */
	private RongCloudEvent(Context context) {
		this.mContext = context;
		initDefaultListener();
		mHandler = new Handler(this);
		mMomentHandle = new RongPushHandler(mContext);
		mOtherHandle = new RecommendManager(mContext);
	}

	/**
	 * 初始化 RongCloud.
	 * @param context
	 */
	public static void init(Context context) {
		// Double-checked creation: only the first call builds the instance, and later calls with
		// another context are ignored.
		if (instance == null) {
			synchronized (RongCloudEvent.class) {
				if (instance == null) {
					instance = new RongCloudEvent(context);
				}
			}
		}
	}

	public static RongCloudEvent getInstance() {
		return instance;
	}

	/**
	 * Registers only the callbacks the SDK accepts before connecting; the message and connection
	 * listeners wait for setOtherListener after a successful connect.
	 */
	private void initDefaultListener() {
		RongIM.setUserInfoProvider(this, false);		//设置用户信息提供者。
		RongIM.setConversationBehaviorListener(this);	//设置会话界面操作的监听器。
		RongIM.setLocationProvider(this); 				//设置地理位置提供者
		RongIM.setConversationListBehaviorListener(this);				//设置会话列表界面操作的监听器。
		RongIM.getInstance().setMessageAttachedUserInfo(true);			//用户信息
		RongIM.getInstance().getRongIMClient();
		RongIMClientWrapper.setOnReceivePushMessageListener(this);		//@接收时推送消息回调。
	}
	
	/**
	 * Marks a friend as having unread messages, stored as the string "true", and stamps the
	 * current time as its modify time; ids that are not friends are ignored.
	 */
	private void modifyMessage(String targetId){
		Friend friend = DbOperations.getFriendByUserId(targetId);
		if(friend != null){
			friend.setIsUnreadMsg("true");
			friend.setModifyTime( DateHelper.getDefaultDate(System.currentTimeMillis()) );
			MyApplication.modifyFriend(friend);
		}
	}
	
	/**
	 * 初始化融云连接
	 * @param token    服务器端获取的 token
	 */
	public static void connect(String token, boolean bRefresh) {
		// An empty or null token skips connecting altogether.
		if(TextUtils.isEmpty(token))
			return;
		// When an SDK instance already exists, a refresh logs out first and reconnects, and a
		// non-refresh call returns without connecting; with no instance it connects directly.
		if (RongIM.getInstance() != null) {
			if(bRefresh)
				RongIM.getInstance().logout();
			else
				return;
		}
		try {
			RongIM.connect(token, new RongIMClient.ConnectCallback() {
				
				@Override
				public void onSuccess(String userid) {
					Log.i(TAG, "连接成功："+userid);
					// Finishes setup on the init-created instance; a failure or bad token only
					// logs, so the later listeners stay unregistered.
					getInstance().setOtherListener();
				}
				
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					Log.i(TAG, "连接失败："+errorCode.getMessage());
				}
				
				@Override
				public void onTokenIncorrect() {
					Log.i(TAG, "Token过期");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 
	 * 刷新缓存用户信息
	*/  
	public static void refreshUserInfo(UserInfo user){
		// Writes straight into the SDK's user cache so the new name or photo shows without another
		// getUserInfo call; does nothing if the SDK context is not initialized.
		if(user == null)
			return;
		if (RongContext.getInstance() != null) {
			RongContext.getInstance().getUserInfoCache().put(user.getUserId(), user);
		}
	}
	
	@Override
	public boolean handleMessage(Message arg0) {
		return false;
	}

	/** 
	 * 在 RongCloud 连接状态变化的时候会回调此方法，返回参数为当前的连接状态。
	*/ 
	@Override
	public void onChanged(ConnectionStatus connectionStatus) {
		// Statuses not listed here are not logged but are still broadcast below.
		switch (connectionStatus) {
			case CONNECTED:
				MyLog.i(TAG, "融云服务器连接成功");
				break;
			case DISCONNECTED:
				MyLog.i(TAG, "融云服务器连接失败");
				break;
			case CONNECTING:
				MyLog.i(TAG, "融云服务器连接中");
				break;
			case NETWORK_UNAVAILABLE:
				MyLog.i(TAG, "当前网络不可用");
				break;
			case KICKED_OFFLINE_BY_OTHER_CLIENT:
				MyLog.i(TAG, "当前用户在其它设备上登录");
				break;
		}
		// Every status change is broadcast, with the status enum as a serializable extra;
		// setPackage limits delivery to receivers inside this app.
		Intent intent = new Intent();
		intent.setAction("action_pellezo_rong_cloud_connection_status");
		intent.putExtra("rong_cloud_connection_status", connectionStatus);
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
	}

	/** 
	 * 会话列表中一个会话的点击事件
	 * 如果要自己处理，可以在此回调里面增加处理的代码。
	*/  
	@Override
	public boolean onConversationClick(Context arg0, View arg1, UIConversation arg2) {
		return false;
	}

	/** 
	 * 会话列表中一个会话的长按事件
	 * 如果要自己处理，可以在此回调里面增加处理的代码。
	*/  
	@Override
	public boolean onConversationLongClick(Context arg0, View arg1, UIConversation arg2) {
		return false;
	}
	

	/** 
	 * 头像的点击事件
	 * 如果要自己处理，可以在此回调里面增加处理的代码。
	*/  
	@Override
	public boolean onConversationPortraitClick(Context arg0, ConversationType arg1, String arg2) {
		return false;
	}

	/**  
	 * 头像的长按事件
	 * 如果要自己处理，可以在此回调里面增加处理的代码。
	*/  
	@Override
	public boolean onConversationPortraitLongClick(Context arg0, ConversationType arg1, String arg2) {
		return false;
	}

	/**  
	 * 会话界面中对一条消息的点击事件
	 * 会话界面中点击消息
	 *
	 * @param context 上下文。
	 * @param view 触发点击的 View。
	 * @param message 被点击的消息的实体信息。
	 * @return 是否处理了该点击事件。如果处理了该事件，不会执行融云 SDK 后续的点击事件逻辑处理。 
	*/  
	@Override
	public boolean onMessageClick(Context context,View view,io.rong.imlib.model.Message message){		
		// Stays false unless this method handles the click; false lets the SDK run its own click
		// handling.
		boolean boo= false;
		MessageContent content = message.getContent();
		if (content instanceof ImageMessage) {
			//图片点击
			boo  = true;
			ImageMessage imageMessage = (ImageMessage) message.getContent();
			Intent intent = new Intent(context, PhotoActivity.class);
			// Prefers the local copy of the image and falls back to the remote URI; a thumbnail is
			// added only when one exists.
			intent.putExtra("photo", imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri());
			if (imageMessage.getThumUri() != null)
				intent.putExtra("thumbnail", imageMessage.getThumUri());
			context.startActivity(intent);
		}else if(message.getContent() instanceof RichContentMessage) {
			RichContentMessage moment = (RichContentMessage) message.getContent();
			String strExtra = moment.getExtra();
			if(!TextUtils.isEmpty(strExtra)){
				JSONObject obj = null;
				try {
					obj = JSON.parseObject(strExtra);
				} catch (Exception e) {
					Log.e(TAG, "onMessageClick: " + e.getMessage());
				}
				// A parse failure leaves obj null and a missing BizCode gives null, so both cases
				// return false and leave the click to the SDK.
				if(obj != null && obj.getInteger("BizCode") != null){
					int _pushBusinessCode = obj.getInteger("BizCode");
					if (_pushBusinessCode == EnumPushBusiness.Code11.getValue()) {
						//动态点击
						boo = true;
						// Moment (Code11) and landmark (Code13) clicks are broadcast with message
						// type Code99; any other BizCode stays unhandled.
						sendReceiver(EnumPushBusiness.Code11.getValue(), EnumMessageType.Code99.getValue(), moment);
						
					}else if (_pushBusinessCode == EnumPushBusiness.Code13.getValue()) {
						//地标点击
						boo = true;
						sendReceiver(EnumPushBusiness.Code13.getValue(), EnumMessageType.Code99.getValue(), moment);
					}
				}
			}
		}
	
		return boo;
	}

	@Override
	public boolean onMessageLinkClick(Context context, String link) {
		// Sends the tapped link to the app with Code99 as both business and message key; returning
		// true keeps the SDK from opening the link itself.
		Intent intent = new Intent();
		intent.setAction("action_pellezo_receive_message");
		intent.putExtra("rong_cloud_data", link);
		intent.putExtra("push_business_key", EnumPushBusiness.Code99.getValue());
		intent.putExtra("push_message_key", EnumMessageType.Code99.getValue());
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
		return true;
	}

	/**  
	 * 会话界面中对一条消息的长按事件
	 * 会话界面中长按消息
	 * @param context 上下文。
	 * @param view 触发点击的 View。
	 * @param message 被点击的消息的实体信息。
	 * @return 是否处理了该点击事件。如果处理了该事件，不会执行融云 SDK 后续的点击事件逻辑处理。 
	*/  
	@Override
	public boolean onMessageLongClick(Context context,View view, final io.rong.imlib.model.Message message) {
		String name = null;
		// The dialog title comes from the sender's cached user info, or for public-service
		// conversations from the cached service profile keyed by target and type; it stays null
		// when the cache has no entry.
		if (!message.getConversationType().getName().equals(ConversationType.APP_PUBLIC_SERVICE.getName()) &&
							!message.getConversationType().getName().equals(ConversationType.PUBLIC_SERVICE.getName())) {
			UserInfo userInfo = RongContext.getInstance().getUserInfoCache().get(message.getSenderUserId());
			if (userInfo != null)
				name = userInfo.getName();
		} else {
			ConversationKey key = ConversationKey.obtain(message.getTargetId(), message.getConversationType());
			PublicServiceProfile info = RongContext.getInstance().getPublicServiceInfoCache().get(key.getKey());
			if (info != null)
				name = info.getName();
		}
		// Each instanceof check below can replace the list: text gets copy, forward and delete,
		// images and rich content get forward and delete, voice gets delete only.
		String[] items = {};
		final MessageContent content = message.getContent();
		if (content instanceof TextMessage) {
			items = new String[] { "复制", "转发", "删除" };
		}
		if (content instanceof ImageMessage) {
			items = new String[] { "转发", "删除" };
		}
		if (content instanceof VoiceMessage) {
			items = new String[] {  "删除" };
		}
		if (content instanceof RichContentMessage) {
			items = new String[] { "转发", "删除" };
		}
		//分别是文字，图片，语音和图文
		if (items.length == 0) {
			// Other content types show no menu and leave the long press to the SDK.
			return false;
		}
		// The switch keys on the label text, not the index, so its case strings must match the
		// arrays above exactly.
		final String[] finalItems = items;
		// The dialog is shown with the support fragment manager of the view's context, so the view
		// must belong to a FragmentActivity.
		ArraysDialogFragment.newInstance(name, items).setArraysDialogItemListener(new ArraysDialogFragment.OnArraysDialogItemListener() {
			@Override
			public void OnArraysDialogItemClick(DialogInterface dialog, int which) {
				switch (finalItems[which]) { // 根据点击结果做相应的处理
					case "复制":
						ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
						TextMessage textMessage = (TextMessage) content;
						clipboard.setText(textMessage.getContent());
						break;
					case "转发":
						{
							Bundle bundle_2 = new Bundle();
							// Every forward passes Integer.MAX_VALUE as its share source code to
							// SelectFriendsActivity.
							bundle_2.putInt("share_source_code", Integer.MAX_VALUE);
							if (content instanceof RichContentMessage) {
								RichContentMessage moment = (RichContentMessage) content;
								String strExtra = moment.getExtra();
								if(!TextUtils.isEmpty(strExtra)){
									// Rich content is forwarded only when its extra JSON parses:
									// Code11 adds business code 1 with momentId, Code13 adds
									// business code 2 with landmarkId, and any other code opens
									// the picker without either.
									JSONObject obj = JSON.parseObject(strExtra);
									if(obj != null){
										int _pushBusinessCode = obj.getInteger("BizCode");
										if (_pushBusinessCode == EnumPushBusiness.Code11.getValue()) {
											bundle_2.putInt("select_friends_business_code", 1);
											bundle_2.putString("momentId", obj.getString("Data"));
										}
										if (_pushBusinessCode == EnumPushBusiness.Code13.getValue()) {
											bundle_2.putInt("select_friends_business_code", 2);
											bundle_2.putString("landmarkId", obj.getString("Data"));
										}
										bundle_2.putString("picture", moment.getImgUrl());
										bundle_2.putString("content", moment.getTitle());
										bundle_2.putString("createTime", obj.getString("CreateTime"));
										bundle_2.putString("detailAddress", obj.getString("DetailAddress"));
										UIHelper.startActivity(mContext,SelectFriendsActivity.class,bundle_2);
									}
								}
							}else if (content instanceof TextMessage){
								TextMessage text = (TextMessage) content;
								bundle_2.putInt("share_message_type", EnumMessageType.Code1.getValue());
								bundle_2.putString("content", text.getContent());
								UIHelper.startActivity(mContext,SelectFriendsActivity.class,bundle_2);
							}
							// Images are forwarded by thumbnail and local URI as strings;
							// String.valueOf turns a null URI into the text "null".
							if (content instanceof ImageMessage) {
								ImageMessage image = (ImageMessage) content;
								bundle_2.putInt("share_message_type", EnumMessageType.Code2.getValue());
								bundle_2.putString("thumuri", String.valueOf(image.getThumUri()) );
								bundle_2.putString("localuri", String.valueOf(image.getLocalUri()));
								UIHelper.startActivity(mContext,SelectFriendsActivity.class,bundle_2);
							}
						}
						break;
					case "删除":
						// Deletes this one message from local storage; the null callback means the
						// result is not observed.
						RongIM.getInstance().getRongIMClient().deleteMessages(new int[]{message.getMessageId()},null);
						break;
				}
			}
		}).show(((FragmentActivity) view.getContext()).getSupportFragmentManager());
		return true;
	}

	/**  
	 * 接收推送消息时，响应该事件。
	*/  
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public boolean onReceivePushMessage(PushNotificationMessage message) {
		// Any exception while handling the push returns false; otherwise the push counts as
		// handled.
		try {
			String strData = message.getPushData();
			MyLog.i(TAG, "推送消息内容：" + strData);
			if(!TextUtils.isEmpty(strData)){
				BusinessMessage data = new BusinessMessage(strData);
				int _pushBusinessCode = data.getBizCode();
				//处理业务通知消息(文本信息)
				if(_pushBusinessCode != -99){
					// This intent is used only for Code12, which shows a moment notification and
					// reloads unread counts; Code12 then also reaches the broadcast below.
					Intent intent = new Intent();
					intent.setAction("action_pellezo_receive_message");
					intent.putExtra("rong_cloud_data", data);
					intent.putExtra("push_business_key", _pushBusinessCode);
					intent.putExtra("push_message_key", 0);
					if(_pushBusinessCode == EnumPushBusiness.Code12.getValue()){
						mMomentHandle.showBusinessNotification(intent);
						mOtherHandle.loadUnreadCount();				//加载未读数
					}
				}

				// Second routing by BizCode: 16 gives an integral notification, 90 a web
				// notification, 18 or 19 a main notification; every other code, including -99 and
				// 12, is broadcast with message key 0.
				Intent intent = new Intent();
				intent.putExtra("rong_cloud_data", data);
				if (_pushBusinessCode == EnumPushBusiness.Code16.getValue()) {
					mOtherHandle.showIntegralNotification(intent);
				} else if (_pushBusinessCode == EnumPushBusiness.Code90.getValue()) {
					mOtherHandle.showWebNotification(intent);
				} else if (_pushBusinessCode == EnumPushBusiness.Code18.getValue()
						|| _pushBusinessCode == EnumPushBusiness.Code19.getValue()) {
					mOtherHandle.showMainNotification(intent);
				} else{
					sendReceiver(data.getBizCode(), 0, data);
				}
			}else{
				// Pushes without business data show a plain notification titled with the app name,
				// or with the sender's name when getUserInfo finds one; getUserInfo returns null
				// for users without a photo, so those fall back to the app name too.
				String strTitle = mContext.getResources().getString(R.string.app_name);
				String strContent = message.getPushContent();
				UserInfo user = getUserInfo(message.getSenderId());
				if(user != null){
					strTitle = user.getName();
				}
				
				Intent intent = new Intent();
				intent.setClass(mContext, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The current time truncated to int is used as the request code, and FLAG_ONE_SHOT
				// makes the intent usable once; tapping opens MainActivity on top of a cleared
				// stack.
				PendingIntent pendingIntent = PendingIntent.getActivity(
						mContext, (int) System.currentTimeMillis(), intent,
						PendingIntent.FLAG_ONE_SHOT);
				NotificationHelper.showNotification(mContext, 
						strTitle,strContent,pendingIntent,0);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * BizCode 18 and 19 arriving as in-app messages use this separate action instead of
	 * action_pellezo_receive_message.
	 */
	private void sendBusinessReceiver(MessageContent content){
		// Receivers get only the content extra here, without business or message-type keys.
		Intent intent = new Intent();
		intent.putExtra("rong_cloud_data", content);
		intent.setAction("action_pellezo_business_receive");
		intent.setPackage(this.mContext.getPackageName());
		this.mContext.sendBroadcast(intent);
	}

	private void setDiscutionName(String DiscussionID){
		// Fetches the discussion and refreshes the SDK's discussion cache so its current name
		// shows; a failed fetch is ignored.
		if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
			RongIM.getInstance().getRongIMClient().getDiscussion(DiscussionID, new RongIMClient.ResultCallback<Discussion>() {
				@Override
				public void onSuccess(Discussion discussion) {
					RongIM.getInstance().refreshDiscussionCache(discussion);
					Log.e(TAG, "------discussion.getName---" + discussion.getName());
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {

				}
			});
		}
	}
	
	/**  
	 * 当收到消息时，会执行此方法，返回true时，融云SDK不在对此消息做任何处理。
	*/  
	@Override
	public boolean onReceived(io.rong.imlib.model.Message message, int left) {
		// Returning true tells the SDK the message is consumed; only business and contact
		// notification messages set it.
		boolean bFlag = false;
		String msgId = message.getTargetId();
		// The target id of every received message is saved as the latest one, before any type
		// check.
		SharedHelper.put("rong_cloud_target_id", msgId);
		MessageContent content = message.getContent();
		EnumMessageType _enumMessageType = EnumMessageType.Code1;		//消息类型
		//处理业务消息
		if (content instanceof BusinessMessage){
			BusinessMessage bizMessage = (BusinessMessage) content;
			int _pushBusinessCode = bizMessage.getBizCode();
 			// Business messages always return true: codes 18 and 19 go to the business action, all
 			// others to the normal receive broadcast with message key 0.
 			if(_pushBusinessCode == EnumPushBusiness.Code18.getValue()
					|| _pushBusinessCode == EnumPushBusiness.Code19.getValue()){
				sendBusinessReceiver(bizMessage);
				bFlag = true;		//表示此消息已经消费，融云 SDK 不再进行后续处理。
			}else{
				sendReceiver(bizMessage.getBizCode(), 0, bizMessage);
				bFlag = true;
			}
			return bFlag;
		}
		// Each chat type marks the sender's friend row unread, broadcasts with business Code4 and
		// its own message-type code, and records that type for the bookkeeping below.
		String strContent = "";
		//处理包含业务消息(即图文消息,当然也包括文本消息)
		if(content instanceof RichContentMessage) {
			RichContentMessage richContentMessage = (RichContentMessage) content;
			modifyMessage(msgId);
			sendReceiver(EnumPushBusiness.Code4.getValue(), EnumMessageType.Code5.getValue(), richContentMessage);
			_enumMessageType = EnumMessageType.Code5;
		}
		if(content instanceof VoiceMessage) {
			VoiceMessage voiceMessage = (VoiceMessage) content;
			modifyMessage(msgId);
			sendReceiver(EnumPushBusiness.Code4.getValue(), EnumMessageType.Code3.getValue(), voiceMessage);
			_enumMessageType = EnumMessageType.Code3;
		}
		if (content instanceof ImageMessage) {
			ImageMessage imageMessage = (ImageMessage) content;
			modifyMessage(msgId);
			sendReceiver(EnumPushBusiness.Code4.getValue(), EnumMessageType.Code2.getValue(), imageMessage);
			_enumMessageType = EnumMessageType.Code2;
		}
		if (content instanceof TextMessage) {
			TextMessage textMessage = (TextMessage) content;
			modifyMessage(msgId);
			sendReceiver(EnumPushBusiness.Code4.getValue(), EnumMessageType.Code1.getValue(), textMessage);
			_enumMessageType = EnumMessageType.Code1;
			strContent = textMessage.getContent();
		}
		// Information notices are only broadcast and not consumed; contact notices use business
		// Code1 and type Code7 and are consumed; discussion notices refresh the discussion name.
		if (content instanceof InformationNotificationMessage) {//通知消息，只提示通知的内容。
			InformationNotificationMessage informationNotificationMessage = (InformationNotificationMessage) content;
			sendReceiver(EnumPushBusiness.Code4.getValue(), EnumMessageType.Code8.getValue(), 
					informationNotificationMessage);
		} else if (content instanceof ContactNotificationMessage) {//好友关系消息
			ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) content;
			sendReceiver(EnumPushBusiness.Code1.getValue(), EnumMessageType.Code7.getValue(), 
					contactNotificationMessage);
			bFlag = true;
		} else if (content instanceof DiscussionNotificationMessage) {//讨论组通知消息
			DiscussionNotificationMessage discussionNotificationMessage = (DiscussionNotificationMessage) content;
			Log.d(TAG, "onReceived-discussionNotificationMessage:getExtra;" + discussionNotificationMessage.getOperator());
			setDiscutionName(message.getTargetId());
		} else {
			// All remaining content, chat messages included, is recorded in ServiceHandle. Text
			// keeps its body, other types store the type name, e.g. an image from friend X calls
			// addMessage(X, Code2 value, Code2 name) and returns false.
			String strKey = SharedHelper.getString("PARAM_RONGCLOUD_CUSTOMERSERVICEID");
			if(_enumMessageType != EnumMessageType.Code1){
				strContent = _enumMessageType.getName();
			}
			// Messages from the configured customer-service id go to the service store; everything
			// else goes to the ordinary message store.
			if(msgId.equals(strKey)){
				ServiceHandle.addServiceMessage(msgId, _enumMessageType.getValue(), strContent);
			}else{
				ServiceHandle.addMessage(msgId, _enumMessageType.getValue(), strContent);
			}
		}
		return bFlag;
	}

	
	@Override
	public io.rong.imlib.model.Message onSend(io.rong.imlib.model.Message message) {
		// Errors here are only logged so a bookkeeping failure never blocks sending; the message
		// is returned unchanged.
		try {
			Log.e(TAG, "onSend:" + message.getTargetId());
			MessageContent content = message.getContent();
			EnumMessageType _enumMessageType = EnumMessageType.Code1;		//消息类型
			String strContent = "";
			if (content instanceof TextMessage) {
				TextMessage textMessage = (TextMessage) content;
				_enumMessageType = EnumMessageType.Code1;
				strContent = textMessage.getContent();
			}
			if (content instanceof ImageMessage) {
				ImageMessage imageMessage = (ImageMessage) content;
				_enumMessageType = EnumMessageType.Code2;
			}
			if (content instanceof VoiceMessage) {
				VoiceMessage voiceMessage = (VoiceMessage) content;
				_enumMessageType = EnumMessageType.Code3;
			}
			if(content instanceof RichContentMessage) {
				RichContentMessage richContentMessage = (RichContentMessage) content;
				_enumMessageType = EnumMessageType.Code5;
			}
			// Non-text messages are summarized by their type name, so only text keeps an empty
			// strContent when the body is empty.
			if(_enumMessageType != EnumMessageType.Code1){
				strContent = _enumMessageType.getName();
			}
			String msgId = message.getTargetId();
			// A send to a friend updates the friend's modify time and records the message.
			Friend friend = DbOperations.getFriendByUserId(msgId);
			if(friend != null){
				friend.setModifyTime( DateHelper.getDefaultDate(System.currentTimeMillis()) );
				MyApplication.modifyFriend(friend);
				ServiceHandle.addMessage(msgId, _enumMessageType.getValue(), strContent);
			}else{
				// Sends to the customer-service id are recorded only with non-empty content; the
				// time is stamped on a fixed-id friend row, not on one looked up by target.
				String strKey = SharedHelper.getString("PARAM_RONGCLOUD_CUSTOMERSERVICEID");
				if(msgId.equals(strKey) && !TextUtils.isEmpty(strContent)){
					friend = DbOperations.getFriendById("88888888-8888-8888-8888-888888888888");
					friend.setModifyTime( DateHelper.getDefaultDate(System.currentTimeMillis()) );
					MyApplication.modifyFriend(friend);
					ServiceHandle.addServiceMessage(msgId, _enumMessageType.getValue(), strContent);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return message;
	}

	
	@Override
	public boolean onSent(io.rong.imlib.model.Message message, SentMessageErrorCode sentMessageErrorCode) {
		Log.e(TAG, "onSent:" + message.getTargetId());
		// Failed sends are sorted by error code, but none of these branches acts yet.
		if (message.getSentStatus() == io.rong.imlib.model.Message.SentStatus.FAILED) {
			if (sentMessageErrorCode == SentMessageErrorCode.NOT_IN_CHATROOM) {
				//不在聊天室
			} else if (sentMessageErrorCode == SentMessageErrorCode.NOT_IN_DISCUSSION) {
				//不在讨论组
			} else if (sentMessageErrorCode == SentMessageErrorCode.NOT_IN_GROUP) {
				//不在群组
			} else if (sentMessageErrorCode == SentMessageErrorCode.REJECTED_BY_BLACKLIST) {
				//你在他的黑名单中
			}
		}

		MessageContent content = message.getContent();
		//处理包含业务消息(即图文消息,当然也包括文本消息)
		if(content instanceof RichContentMessage) {
			RichContentMessage richContentMessage = (RichContentMessage) content;
			Log.d(TAG, "onSent-RichContentMessage:" + richContentMessage.getContent());

		}
		else if(content instanceof VoiceMessage) {
			VoiceMessage voiceMessage = (VoiceMessage) content;
			Log.d(TAG, "onSent-voiceMessage:" + voiceMessage.getUri().toString());
		}
		else if (content instanceof ImageMessage) {
			ImageMessage imageMessage = (ImageMessage) content;
			Log.d(TAG, "onSent-ImageMessage:" + imageMessage.getRemoteUri());
		}
		else if (content instanceof TextMessage) {
			TextMessage textMessage = (TextMessage) content;
			Log.d(TAG, "onSent-TextMessage:" + textMessage.getContent());
		}else{
			Log.d(TAG, "onSent-其他消息，自己来判断处理");
		}
		// Always false, so the SDK keeps its own post-send handling.
		return false;
	}

	/**
	 * 开始定位。
	 * @param context  上下文
	 * @param locationCallback 定位结果的回调
	 */
	@Override
	public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback locationCallback) {
		
	}

	/**   
	 * 用户头像的点击事件
	*/
	@Override
	public boolean onUserPortraitClick(Context arg0, ConversationType arg1, UserInfo arg2) {
		return false;
	}

	/**   
	 * 用户头像的长按事件
	*/
	@Override
	public boolean onUserPortraitLongClick(Context arg0, ConversationType arg1, UserInfo arg2) {
		return false;
	}

	/**   
	 * 根据用户 id 提供用户信息（昵称和头像）
	*/
	@Override
	public UserInfo getUserInfo(String userid) {
		// Any id without a friend row is answered with the logged-in user's photo and nickname
		// under the requested id; with no logged-in user the result is null.
		String photo,userNick;
		Friend friend = DbOperations.getFriendByUserId(userid);
		if(friend != null){
			photo = friend.getPhoto();
			userNick = friend.getFriendName();
		}else{
			UserModel user = MyApplication.getUser_2();
			if(user == null)
				return null;
			photo = user.getPhoto();
			userNick = user.getNickName();
		}
		// A missing photo returns null, so the SDK gets no user info even when a nickname is
		// known.
		if(TextUtils.isEmpty(photo))
			return null;
		Log.i(TAG, "图片文件地址："+photo);
		UserInfo userInfo = new UserInfo(userid, userNick, Uri.parse(photo));
		return userInfo;
	}
	
	/**
	 * Called from connect's success callback, so these listeners are attached only after a
	 * connection is made.
	 */
	public void setOtherListener() {
		
		RongIM.getInstance().getRongIMClient();
		RongIMClientWrapper.setOnReceiveMessageListener(this);						// 设置接收消息的监听器.
		RongIM.getInstance().setSendMessageListener(this); 							// 设置发送消息的监听器.
		RongIM.getInstance().getRongIMClient();
		RongIMClientWrapper.setConnectionStatusListener(this);                       // 设置连接状态变化的监听器.
		
		// 为每个 ConversationType 单独设定扩展功能
		InputProvider.ExtendProvider[] provider1 = {
				new ImageInputProvider(RongContext.getInstance()),//图片
				new CameraInputProvider(RongContext.getInstance()),//相机
		};
		// Private, customer-service and app public-service chats get image and camera inputs;
		// discussion, group and chatroom chats also get contact sharing. The same array instances
		// are reused across types.
		InputProvider.ExtendProvider[] provider2 = {
				new ImageInputProvider(RongContext.getInstance()),//图片
				new CameraInputProvider(RongContext.getInstance()),//相机
				new ContactsProvider(RongContext.getInstance()),//联系人
		};
		RongIM.getInstance().resetInputExtensionProvider(ConversationType.PRIVATE, provider1);
		RongIM.getInstance().resetInputExtensionProvider(ConversationType.DISCUSSION, provider2);
		RongIM.getInstance().resetInputExtensionProvider(ConversationType.GROUP, provider2);
		RongIM.getInstance().resetInputExtensionProvider(ConversationType.CUSTOMER_SERVICE, provider1);
		RongIM.getInstance().resetInputExtensionProvider(ConversationType.CHATROOM, provider2);
		RongIM.getInstance().resetInputExtensionProvider(ConversationType.APP_PUBLIC_SERVICE, provider1);
	}

	/**
	 * Shared broadcast helper: the action, content, business code and message code are the keys
	 * receivers read, and setPackage keeps the broadcast inside this app.
	 */
	private void sendReceiver(int businessKey, int messageKey, MessageContent content){
		
		Intent intent = new Intent();
		intent.setAction("action_pellezo_receive_message");
		intent.putExtra("rong_cloud_data", content);
		intent.putExtra("push_business_key", businessKey);
		intent.putExtra("push_message_key", messageKey);
		intent.setPackage(this.mContext.getPackageName());
		this.mContext.sendBroadcast(intent);
	}

}
