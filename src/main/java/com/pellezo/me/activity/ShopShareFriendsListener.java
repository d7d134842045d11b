/*
 * Handles the share popup's choice. Only the friends option acts: it closes the popup and opens
 * the friend selector with a bundle describing the shop moment, while every other share type is
 * ignored.
 */
package com.pellezo.me.activity;

import android.os.Bundle;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.view.SharePopupWindow;

/**
 * 商家详情分享到好友监听类
 *
 */
class ShopShareFriendsListener implements SharePopupWindow.OnShareListener {
    final ShopdetailActivity activity;
    final SharePopupWindow popup;
    final String picture;

    ShopShareFriendsListener(ShopdetailActivity activity, SharePopupWindow popup, String picture) {
        this.activity = activity;
        this.popup = popup;
        this.picture = picture;
    }

    @Override
    public void onShare(SysEnums.EnumShareType type) {
        if (type == SysEnums.EnumShareType.Friends) {// 分享给既有朋友

            popup.dismiss();
            Bundle bundle2 = new Bundle();
            bundle2.putInt("select_friends_business_code", 1);
            bundle2.putString("momentId", activity.momentId);
            bundle2.putString("picture", picture);
            // These fields are read from the static shopDetailInfo, which must be non-null when
            // the popup reports a choice, or these calls throw.
            bundle2.putString("content", ShopdetailActivity.shopDetailInfo.getMomentContent());
            bundle2.putString("createTime", ShopdetailActivity.shopDetailInfo.getCreateTime());
            bundle2.putString("detailAddress", ShopdetailActivity.shopDetailInfo.getDetailAddress());
            UIHelper.startActivity(activity.context, SelectFriendsActivity.class, bundle2);
        }
    }
}
