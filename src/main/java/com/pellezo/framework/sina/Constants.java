/*
 * Holds the authorization settings: an app key read from string resources, a fixed redirect
 * address and a comma-separated permission scope.
 */
package com.pellezo.framework.sina;

import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;

public interface Constants {
	/**
	 * Evaluated once, when Constants is first initialized, so the application instance must exist
	 * before any constant here is read.
	 */
	String APP_KEY = MyApplication.getInstance().getString(R.string.weibo_app_key);
	
	String REDIRECT_URL = "http://www.sample-app.example";
	
	String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
}
