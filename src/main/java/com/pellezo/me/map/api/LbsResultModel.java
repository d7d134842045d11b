/*
 * Maps a JSON list reply onto this type with fastjson, holding its data rows beside the inherited
 * result fields; parse returns null instead of throwing.
 */
package com.pellezo.me.map.api;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class LbsResultModel extends BaseResultModel {
	
	private List<LbsDataModel> datas;
	
	public static LbsResultModel parse(String data){
		LbsResultModel rm = null;
		try {
			rm = JSON.parseObject(data, LbsResultModel.class);
		} catch (Exception e) {
		}
		return rm;
	}
	
	public List<LbsDataModel> getDatas() {
		return datas;
	}

	public void setDatas(List<LbsDataModel> datas) {
		this.datas = datas;
	}
}
