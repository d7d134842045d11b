/*
 * Reacts to a choice in the picture viewer's share popup. It acts on the Friends option alone: it
 * dismisses the popup and opens the friend picker with the moment id, the picture, and the
 * moment's content, creation time and address. Any other share type leaves the popup open.
 */
package com.pellezo.me.activity;

import android.os.Bundle;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.common.SysEnums;
import com.pellezo.me.view.SharePopupWindow;

class PicShareFriendsListener implements SharePopupWindow.OnShareListener {
    final MommentPicActivity activity;
    final SharePopupWindow window;
    final String picture;

    PicShareFriendsListener(MommentPicActivity activity1, SharePopupWindow sharePopupWindow, String s) {
        this.activity = activity1;
        this.window = sharePopupWindow;
        this.picture = s;
    }

    @Override
    public void onShare(SysEnums.EnumShareType shareType) {
        if(shareType == SysEnums.EnumShareType.Friends){
            this.window.dismiss();

            Bundle bundle = new Bundle();
            bundle.putInt("select_friends_business_code", 1);
            bundle.putString("momentId",this.activity.momentId);
            // The picture comes from the constructor argument, not from the activity, so it is
            // whatever string was given when the listener was built.
            bundle.putString("picture", picture);
            bundle.putString("content", this.activity.moment.getMomentContent());
            bundle.putString("createTime", this.activity.moment.getCreateTime());
            bundle.putString("detailAddress", this.activity.moment.getDetailAddress());
            UIHelper.startActivity(this.activity.context, SelectFriendsActivity.class, bundle);
        }
    }
}
