/*
 * Handles the two buttons of MyCenterActivity's nickname input dialog. The left button only closes
 * the dialog, and the right one checks the text before handing it to updateNickName.
 */
package com.pellezo.me.activity;

import android.app.Dialog;
import android.text.TextUtils;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.view.InputDialog;

class NicknameDialogListener implements InputDialog.OnButtonListener
{
	final MyCenterActivity activity;

	NicknameDialogListener(MyCenterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLeftListener(Dialog dialog)
	{
		dialog.dismiss();
	}

	@Override
	public void onRightListener(Dialog dialog, String editstr)
	{
		// Null or empty input keeps the dialog open and shows a prompt instead.
		if (TextUtils.isEmpty(editstr))
		{
			UIHelper.toastMessage(this.activity.mContext, "请输入您的昵称");
		}
		else
		{
			dialog.dismiss();
			this.activity.updateNickName(editstr);
		}
	}
}
