/*
 * Reads the Weibo app key from string resources through MyApplication's instance, on first access.
 */
package com.pellezo.framework.weibo;

import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;

public interface WeiboConfig {
    String appKey = MyApplication.getInstance().getString(R.string.weibo_app_key);
}
