/*
 * Dialog callback for the nickname editor. On confirm it reads the trimmed nickname from the
 * dialog and, if it is non-empty, asks the fragment to save it. Otherwise it shows a prompt toast.
 */
package com.pellezo.me.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import com.rey.material.app.Dialog;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.callback.DialogCallback;

class NickDialogListener implements DialogCallback {
	final NickEditClickListener parent;
	
	NickDialogListener(NickEditClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onCancel(Dialog dialog) {
	}

	@Override
	public void ok(Dialog dialog) {
		EditText etNick = (EditText) dialog.findViewById(R.id.et_user_nick);
		String nick = etNick.getText().toString().trim();
		
		// Input made only of whitespace counts as empty after the trim.
		if (TextUtils.isEmpty(nick)) {
			UIHelper.toastMessage(parent.fragment.getActivity(), "请输入您的昵称");
		} else {
			parent.fragment.setNickName(nick);
		}
	}
};
