/*
 * Reacts to a choice in MyQrCodeActivity's share popup. Only the Friends target is handled, and
 * any other target leaves the popup open.
 */
package com.pellezo.me.activity;

import android.os.Bundle;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.common.SysEnums.EnumShareType;
import com.pellezo.me.view.SharePopupWindow;
import com.pellezo.me.view.SharePopupWindow.OnShareListener;

class QrCodeShareListener implements OnShareListener
{
	final MyQrCodeActivity activity;
	final SharePopupWindow window;

	QrCodeShareListener(MyQrCodeActivity activity,SharePopupWindow window)
	{
		this.activity = activity;
		this.window=window;
	}

	@Override
	public void onShare(EnumShareType targetType)
	{
		if (targetType==EnumShareType.Friends)
		{
			this.window.dismiss();

    	    Bundle bundle = new Bundle();
    	    String filePath=activity.getQrCodeFilePath();

    	    // SelectFriendsActivity is opened with business code 3 and the local QR code file path
    	    // under these bundle keys.
    	    bundle.putInt("select_friends_business_code", 3);
    	    bundle.putString("filePath", filePath);
    	    UIHelper.startActivity(activity.mContext, SelectFriendsActivity.class,bundle);
		}
	}
}
