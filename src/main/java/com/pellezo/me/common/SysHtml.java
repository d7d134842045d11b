/*
 * Builds H5 page address templates by putting the h5_base_url string resource in front of each
 * view path; the {0} to {5} slots take values such as user ID, nickname, token, coordinates or an
 * item ID. The resource lookups run in the class's static initializer, in textual order, the first
 * time any field of the class is touched. The application instance must therefore already exist by
 * then, and a null context there makes class initialization fail.
 */
package com.pellezo.me.common;

import android.content.Context;

import com.pellezo.me.R;

public class SysHtml {
    /**
     * Captured once at class load and used by every template below; it has to be declared first
     * because static fields are initialized from top to bottom.
     */
    private static Context mContext = MyApplication.getInstance();
    /**
     * 服务协议
     */
     public static final String CONST_SERVICE_AGREEMENT = "http://www.app-host.example/service.html";

    /**
     * 瞬间列表
     */
    public static final String HTML_MOMENT = mContext.getString(R.string.h5_base_url) + "/views/myMoment.html?userId={0}&nickname={1}&token={2}";

    /**
     * 标记列表
     */
    public static final String HTML_LANDMARK = mContext.getString(R.string.h5_base_url) + "/views/myLandmark.html?userId={0}&nickname={1}&token={2}";
    /**
     * 瞬间详情
     */
    public static final String HTML_MOMENT_DETAILS = mContext.getString(R.string.h5_base_url) + "/views/momentDetail.html?userId={0}&nickname={1}&token={2}&longitude={3}&latitude={4}&momentId={5}";
    /**
     * 标记详情
     */
    public static final String HTML_LANDMARK_DETAILS = mContext.getString(R.string.h5_base_url) + "/views/landmarkDetail.html?userId={0}&nickname={1}&token={2}&longitude={3}&latitude={4}&landmarkId={5}";

    /**
     * Uses only two slots, {0} for userId and {1} for token, unlike the three-slot list pages that
     * also take a nickname.
     */
    public static final String HTML_MESSAGE_CENTER = mContext.getString(R.string.h5_base_url) + "/views/messageCenter.html?userId={0}&token={1}";

    public static final String HTML_RANK = mContext.getString(R.string.h5_base_url) + "/views/rankingList.html?userId={0}&nickname={1}&&token={2}";

    /**
     * 标记活动规则
     */
    public static final String HTML_ACTIVITY_ROLE =  mContext.getString(R.string.h5_base_url) +"/views/landmarkRole.html";
    /**
     * 点攻积分
     */
    public static final String HTML_INTEGRAL =  mContext.getString(R.string.h5_base_url) +"/views/mypoints.html?userId={0}&nickname={1}&token={2}";
    /**
     * 我的收藏
     */
    public static final String HTML_MY_COLLECT =  mContext.getString(R.string.h5_base_url) +"/views/myCollect.html?userId={0}&nickname={1}&token={2}";

    /**
     * 附近瞬间
     */
    public static final String HTML_AROUND_MOMENT =  mContext.getString(R.string.h5_base_url) +"/views/nearbyMoment.html?userId={0}&nickname={1}&token={2}&longitude={3}&latitude={4}";

    /**
     * 瞬间SHARE
     */
    public static final String HTML_MOMENT_SHARE =  mContext.getString(R.string.h5_base_url) +"/views/momentShareV2.html?momentId={0}";



}
