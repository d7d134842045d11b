/*
 * Sends signed GET requests to the cloud table list endpoint and hands the returned rows to a
 * listener as CloudDataModel items. Each searchCloudAsyn overload fills a sorted parameter map,
 * signs it with getSig and sends it through the shared HttpUtils. On a status-1 reply it passes
 * the rows to assembleData, which notifies the listener. init loads the table id, keys and client
 * and must run first; the constructor does this. Results arrive only through the listener, so
 * setListener should be called before a search replies.
 */
package com.pellezo.me.map.api;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.me.R;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.map.CloudDataModel;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class API {

	final static String TAG = API.class.getSimpleName();
	private static final String LBSURL = "http://yuntuapi.amap.com/datamanage/data/list";

	private String tableId = null;
	private String key = null;
	private String privateKey = null;
	private HttpUtils http = null;
	/**
	 * Renders zoom with exactly one decimal: 15.26f becomes "15.3" and 16f becomes "16.0".
	 */
	private DecimalFormat df = new DecimalFormat("0.0");
	private Context mContext;

	public API(Context context) {
		this.mContext = context;
		this.init();
	}
	
	//采集自定义坐标点
	public void searchCloudAsyn(int column_min, int row_min, int column_max, int row_max, float zoom, int size) {
		try {			
			// TreeMap keeps keys in alphabetical order, so the signed string and the URL list
			// parameters in the same order: filter, key, limit, page, sig, sortrule, tableid.
			SortedMap<String, String> queryParameters = new TreeMap<String, String>();
			queryParameters.put("key", key);
			queryParameters.put("tableid", tableId);
			
			// Numbers are passed as strings so MessageFormat inserts them verbatim instead of
			// applying locale number formatting. Example: column_min 10, row_min 5, column_max 20,
			// row_max 8 and zoom 15.26 give "Zoom:15.3+Column:[10,20]+Row:[5,8]".
			String filter = MessageFormat.format("Zoom:{0}+Column:[{1},{2}]+Row:[{3},{4}]",
											df.format(zoom), 
											String.valueOf(column_min),
											String.valueOf(column_max),
											String.valueOf(row_min),
											String.valueOf(row_max));
			MyLog.i(TAG, filter);
			
			queryParameters.put("filter", filter);
			queryParameters.put("sortrule", "id:0");
			queryParameters.put("limit", size + "");
			queryParameters.put("page", "1");
			queryParameters.put("sig", getSig(queryParameters));

			String url = MessageFormat.format("{0}?{1}", LBSURL,
					toQueryString(queryParameters));
			MyLog.i(TAG, url);
			RequestParams params = MyApplication.getParams_2();

			// The request runs asynchronously and this method returns at once. Any exception while
			// building or sending it is caught and dropped, so the listener is simply not called.
			http.send(HttpMethod.GET, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							MyLog.i(TAG, "请求Lbs数据失败，原因：" + arg1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							// parse yields null for unreadable text. Only status 1 counts as
							// success, and only then does the listener receive data.
							LbsResultModel rm = LbsResultModel.parse(response.result);
							MyLog.i(TAG, "Lbs数据请求成功");
							if(rm == null){
								MyLog.i(TAG, "请求数据失败：" + response.result);
								return;
							}
							if(rm.getStatus() == 1){
								MyLog.i(TAG, response.result);
								List<LbsDataModel> listDate = rm.getDatas();
								MyLog.i(TAG, "返回总数据："+ listDate.size());
								assembleData(listDate);
							}else{
								MyLog.i(TAG, "请求数据失败：" + rm.getInfo());
							}							
						}
					});
		} catch (Exception e) {
		}
	}
	
	//采集通过搜索出来的坐标点
	public void searchCloudAsyn(String column, String keywords, int size) {
		try {
			
			SortedMap<String, String> queryParameters = new TreeMap<String, String>();
			queryParameters.put("key", key);
			queryParameters.put("tableid", tableId);
			// The filter is "column:keywords", so column "name" and keywords "school" give
			// "name:school". Signing, sending and reply handling match the grid search above.
			queryParameters.put("filter", MessageFormat.format("{0}:{1}", column, keywords));
			queryParameters.put("sortrule", "id:0");
			queryParameters.put("limit", size + "");
			queryParameters.put("page", "1");
			queryParameters.put("sig", getSig(queryParameters));
			
			String url = MessageFormat.format("{0}?{1}", LBSURL, toQueryString(queryParameters));
			MyLog.i(TAG, url);

			RequestParams params = MyApplication.getParams_2();

			http.send(HttpMethod.GET, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							MyLog.i(TAG, "请求Lbs数据失败，原因：" + arg1);
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							LbsResultModel rm = LbsResultModel.parse(response.result);
							MyLog.i(TAG, "Lbs数据请求成功");
							if(rm == null){
								MyLog.i(TAG, "请求数据失败：" + response.result);
								return;
							}
							if(rm.getStatus() == 1){
								MyLog.i(TAG, response.result);
								List<LbsDataModel> listDate = rm.getDatas();
								assembleData(listDate);
							}else{
								MyLog.i(TAG, "请求数据失败：" + rm.getInfo());
							}						
						}
					});
		} catch (Exception e) {
		}
	}
	
	/**
	 * Turns each row into a large-marker CloudDataModel, copying name, address, creation time,
	 * grid number and info, then passes the whole list to the listener. Empty input yields an
	 * empty list, and with no listener set the result is dropped.
	 */
	final void assembleData(List<LbsDataModel> data) {
		List<CloudDataModel> rst = new ArrayList<CloudDataModel>();
		for (LbsDataModel cr : data) {
			CloudDataModel item = new CloudDataModel();
			item.setIsLargeMarker(true);
			item.setName(cr.get_name());
			
			float[] location = cr.get_location();
			// Index 0 is read as longitude and index 1 as latitude; rows with fewer than two
			// values keep the model's default coordinates.
			if(location != null && location.length > 1){
				item.setLongitude(cr.get_location()[0]);
				item.setLatitude(cr.get_location()[1]);				
			}
			
			item.setAddress(cr.get_address());
			item.setDataTitle(cr.get_name());
			item.setCreateTime(cr.get_createtime());
			item.setIsLargeMarker(true);
			item.setGridNumber(cr.getGridNumber());
			item.setAddress(cr.get_address());
			item.setDataInfo(cr.getDataInfo());
			rst.add(item);
		}
		if(listener != null){
			listener.onSuccess(rst);
		}
	}

	/**
	 * Computed before "sig" is put into the map, so it covers every other parameter: the MD5 of
	 * the joined query string with the private key appended.
	 */
	private String getSig(SortedMap<String, String> parameters) {
		String sig = toMd5(toQueryString(parameters) + privateKey);
		return sig;
	}

	/**
	 * The table id comes from shared preferences and both keys from string resources. Cache expiry
	 * 0 makes every GET reach the network instead of returning a cached reply.
	 */
	private void init(){
		tableId = SharedHelper.getString("PARAM_AMAP_GRIDDATA_TABLEID");
		key = mContext.getResources().getString(R.string.amap_lbs_api_key);
		privateKey = mContext.getResources().getString(R.string.amap_lbs_api_private_key);
		http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(0);
	}
	private String toMd5(String text) {
		String str = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] encoded = md.digest(text.getBytes("utf-8"));
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < encoded.length; i++) {
				// Hex-encodes each digest byte. OR-ing with 0x100 forces three hex digits, so
				// substring(1,3) keeps the leading zero: byte 0x0a gives "10a", then "0a".
				buf.append(Integer.toHexString(0x100 | (encoded[i] & 0xff))
						.substring(1, 3));
			}
			str = buf.toString();
		} catch (Exception e) {
			str = "";
		}
		return str;
	}
	/**
	 * Joins entries in the map's iteration order as key=value pairs separated by "&", so {a=1,
	 * b=2} gives "a=1&b=2". An empty map gives an empty result.
	 */
	private String toQueryString(Map<?, ?> data) {
		String str = "";
		try {
			Iterator<?> iter = data.entrySet().iterator();
			StringBuilder arg = new StringBuilder();
			while (iter.hasNext()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
				String val = String.valueOf(entry.getValue());
				arg.append(entry.getKey()).append("=").append(val).append("&");
			}
			if (arg.length() > 0) {
				arg.deleteCharAt(arg.length() - 1);
			}
			str = arg.toString();
		} catch (Exception e) {
			str = "";
		}
		return str;
	}
	
	public interface OnApiListener{
		void onSuccess(List<CloudDataModel> listData);
	}
	
	private OnApiListener listener;

	public void setListener(OnApiListener listener) {
		this.listener = listener;
	}
}
