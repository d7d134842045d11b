/*
 * Shows a scrollable column of friend rows and passes taps to an OnFriendListener. The
 * constructors inflate the container and wire its add-friend area. setDataSource then clears and
 * rebuilds every row, and the row click handler picks onChat, onRobotChat or onAddFriend from the
 * tapped friend's id. The listener is read at tap time, so it may be set before or after data
 * arrives, and taps are ignored while it is null.
 */
package com.pellezo.me.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.database.domain.Friend;
import com.pellezo.framework.widget.RoundedImageView;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;
import com.pellezo.me.common.ImageLoaderEx;
import com.pellezo.me.common.SysEnums.EnumFriendStatus;
import com.pellezo.me.domain.FriendLayoutModel;

import java.util.HashMap;
import java.util.List;

public class FriendView extends LinearLayout
{
	private static final String TAG = FriendView.class.getSimpleName();
	OnFriendListener listener;
	private LinearLayout ll_friend_wrap, ll_add_friend;
	private Context mContext;
	private ScrollView sv_friend;
	/**
	 * Keyed by lower-cased friend user id, it records each row built in the current pass and is
	 * used to skip repeated ids.
	 */
	private HashMap<String, FriendLayoutModel> hashMapFriend = new HashMap<String, FriendLayoutModel>();

	/*------------constructor----------------*/
	public FriendView(Context context)
	{
		super(context);
		this.mContext = context;
		initView();
	}

	public FriendView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public FriendView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}
	/*-----------constructor----------*/


	private void bindListener()
	{
		// Needs ll_add_friend to be looked up first, so this is called only at the end of
		// initView.
		ll_add_friend.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (listener != null)
				{
					listener.onAddFriend();
				}
			}
		});
	}

	private void initView()
	{
		try
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.view_friend, null);
			// Weight 1 lets the inflated container take the remaining space along this layout's
			// orientation.
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
			view.setLayoutParams(params);
			this.ll_friend_wrap = (LinearLayout) view.findViewById(R.id.ll_friend_wrap);
			this.ll_add_friend = (LinearLayout) view.findViewById(R.id.ll_add_friend);
			sv_friend = (ScrollView) view.findViewById(R.id.sv_friend);
			addView(view);
			bindListener();
		}
		catch (Exception e)
		{
		}
	}


	public void setDataSource(List<Friend> listFriend)
	{
		if (listFriend != null)
		{
			try
			{
				// The add-friend entry is appended to the caller's own list before the loop, so it
				// becomes the last row; a null list skips everything and leaves existing rows
				// untouched.
				listFriend.add(new Friend("66666666-6666-6666-6666-666666666666", "添加好友", ""));
				hashMapFriend.clear();
				ll_friend_wrap.removeAllViews();
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Ids are compared case-insensitively; when two entries share a user id only the
				// first gets a row, and its FriendLayoutModel keeps the list index, counting
				// skipped entries.
				for (int i = 0; i < listFriend.size(); i++)
				{
					Friend friend = listFriend.get(i);
					if (!hashMapFriend.containsKey(friend.getFriendUserId().toLowerCase()))
					{
						final View view = inflater.inflate(R.layout.view_friend_list_item, null);
						view.setTag(friend);
						view.setOnClickListener(new CustomerOnClickListener());
						LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
						// Only the row at list index 0 gets a 10dp top margin, converted to pixels
						// for this screen.
						if (i == 0)
						{//第一个
							params.setMargins(0, Common.dip2px(mContext, 10.0f), 0, 0);
						}
						view.setLayoutParams(params);
						ll_friend_wrap.addView(view);
						hashMapFriend.put(friend.getFriendUserId().toLowerCase(), new FriendLayoutModel(i, friend, view));
						TextView tv_friend_name = (TextView) view.findViewById(R.id.tv_friend_name);
						tv_friend_name.setText(friend.getFriendName());
						ImageView iv_new_message = (ImageView) view.findViewById(R.id.iv_new_message);
						iv_new_message.setVisibility(View.GONE);
						// Any flag that is not exactly the string true, including a different
						// letter case, leaves the marker hidden.
						if (friend.getIsUnreadMsg().equals("true"))
						{
							iv_new_message.setVisibility(View.VISIBLE);
						}
						RoundedImageView riv_photo = (RoundedImageView) view.findViewById(R.id.riv_photo);
						ImageView iv_new_friend = (ImageView) view.findViewById(R.id.iv_new_friend);
						iv_new_friend.setVisibility(View.GONE);
						String friendId = friend.getFriendId();
						if (friendId.equals("66666666-6666-6666-6666-666666666666"))
						{//添加的item
							riv_photo.setImageResource(R.mipmap.ic_person_add_gray);
							// The size counts the appended entry, so six friends give 7 and show
							// the filler view on the right.
							if (listFriend.size() > 6)
							{//太多添加右侧填充一下
								View view_empty = view.findViewById(R.id.view_empty);
								view_empty.setVisibility(View.VISIBLE);
							}
							
						}
						else
						{
							if (friend.getJoinStatus() == EnumFriendStatus.BeInvitedNotAccepted.getValue())
							{//未接受的好友邀请
								iv_new_friend.setVisibility(View.VISIBLE);
							}
							if (friendId != null && !TextUtils.isEmpty(friendId) && !friendId.equals("88888888-8888-8888-8888-888888888888"))
							{//普通好友
								String photo = friend.getPhoto();
								// The default image is set first so it shows while a photo loads
								// or when there is none.
								riv_photo.setImageResource(R.mipmap.ic_friend_default_blue);
								if (!TextUtils.isEmpty(photo))
								{
									ImageLoader.getInstance().displayImage(photo, riv_photo, ImageLoaderEx.getDisplayImageOptions());
								}
							}
							else
							{//机器人好友
								riv_photo.setImageResource(R.mipmap.ic_pellezo);
							}
						}
					}
				}
				// Returns the scroll to the top after each rebuild; an exception earlier stops the
				// loop and skips this, leaving the rows made so far.
				sv_friend.smoothScrollTo(0, 0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void setFriendListener(OnFriendListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Each row carries its Friend as the tag, which this handler reads back; the robot id is
	 * checked before the add-friend id, and any other id opens an ordinary chat.
	 */
	public class CustomerOnClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			if (listener != null)
			{
				Friend friend = (Friend) v.getTag();
				String friendId = friend.getFriendId();
				if (friendId.equals("88888888-8888-8888-8888-888888888888"))
				{//机器人
					listener.onRobotChat(friend);
				}
				else if (friendId.equals("66666666-6666-6666-6666-666666666666"))
				{
					listener.onAddFriend();
				}
				else
				{
					listener.onChat(friend);
				}
			}

		}
	}

	public interface OnFriendListener
	{

		public void onChat(Friend friend);

		public void onAddFriend();

		public void onRobotChat(Friend friend);
	}
}
