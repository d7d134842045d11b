package com.pellezo.me.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.pellezo.framework.utils.ImageCacheHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.SharedHelper;

import java.util.HashMap;
import java.util.List;

/**
 * Handles the config HTTP response. It parses the JSON body as a map and stores each entry in
 * SharedHelper as a string. It then prefetches every image URL listed under PARAM_SYS_PIC_FILE
 * through ImageCacheHelper. Network failures and parse errors are only logged under
 * StartActivity.TAG, and nothing is stored.
 */
class StartConfigCallback extends RequestCallBack<String> {
	
	private StartActivity activity;
	
	StartConfigCallback(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		MyLog.i(StartActivity.TAG, msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		try{
			HashMap<String, Object> configList = JSON.parseObject(response.result, HashMap.class);
			
			if (configList != null){
				for (String key:  configList.keySet())
				{
					String value;
					// 系统图片地址数组，单独处理
					if (key.equals("PARAM_SYS_PIC_FILE")) {
						// This key's value is kept as JSON text so that parseArray below can read
						// it back into a list of strings.
						value = JSON.toJSONString(configList.get(key));
					}
					else {
						// String.valueOf turns a null value into the text "null".
						value = String.valueOf(configList.get(key));
					}
					SharedHelper.put(key, value);
				}
				
				String sysPicFile = SharedHelper.getString("PARAM_SYS_PIC_FILE");
				if (!TextUtils.isEmpty(sysPicFile)) {
					List<String> datas = JSON.parseArray(sysPicFile, String.class);
					// An empty or missing list simply skips the prefetch.
					if (datas != null && datas.size() > 0) {
						for (String url : datas) {
							ImageCacheHelper.download(url, null);
						}
					}
				}
			}
		}
		catch(Exception ex) {
			MyLog.e(StartActivity.TAG, ex.getMessage());
		}
	}

}
