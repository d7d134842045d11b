/*
 * Share-menu handler on a moment's details: choosing the friends target closes the popup and opens
 * friend selection with the moment's id, picture, text, time and address. Any other share type is
 * ignored here.
 */
package com.pellezo.me.activity;

import android.os.Bundle;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.common.SysEnums.EnumShareType;
import com.pellezo.me.view.SharePopupWindow;
import com.pellezo.me.view.SharePopupWindow.OnShareListener;

class ShareFriendsListener implements OnShareListener {
    final MomentDetailsActivity activity;
    final SharePopupWindow window;
    final String picture;

    ShareFriendsListener(MomentDetailsActivity activity, SharePopupWindow shareWindow, String picture) {
        this.activity = activity;
        this.window = shareWindow;
        this.picture = picture;
    }

    @Override
    public void onShare(EnumShareType type) {
        if (type == EnumShareType.Friends) {
            // The popup is dismissed before the next screen starts.
            window.dismiss();
            Bundle bundle = new Bundle();
            bundle.putInt("select_friends_business_code", 1);
            bundle.putString("momentId", activity.momentId);
            bundle.putString("picture", picture);
            // Text, time and address come from the static moment field, so it must already hold
            // the loaded moment when the share menu is used.
            bundle.putString("content", MomentDetailsActivity.moment.getMomentContent());
            bundle.putString("createTime", MomentDetailsActivity.moment.getCreateTime());
            bundle.putString("detailAddress", MomentDetailsActivity.moment.getDetailAddress());
            UIHelper.startActivity(activity.context, SelectFriendsActivity.class,
                    bundle);
        }
    }
}
