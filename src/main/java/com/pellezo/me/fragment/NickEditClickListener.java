/*
 * Click handler that inflates the nickname editing view and shows it in a cancel/confirm dialog
 * handled by NickDialogListener. The field is prefilled with the user's current nickname when
 * there is one.
 */
package com.pellezo.me.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;

class NickEditClickListener implements View.OnClickListener {
	final HomeMenuFragment fragment;
	
	NickEditClickListener(HomeMenuFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		
		
		LayoutInflater inflater = (LayoutInflater) fragment.getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		
		View view = inflater.inflate(R.layout.view_user_nick, null);
		
		// With no current nickname, the field stays blank and is not given focus.
		if (!TextUtils.isEmpty(fragment.user.getNickName())) {
			EditText etNick = (EditText) view.findViewById(R.id.et_user_nick);
			etNick.setText(fragment.user.getNickName());
			etNick.setFocusable(true);
			etNick.setFocusableInTouchMode(true);
			etNick.requestFocus();
			
		}
		
		UIHelper.showDialog(fragment.getActivity(), "", "取消", "确认", view, new NickDialogListener(this));
	}
};
