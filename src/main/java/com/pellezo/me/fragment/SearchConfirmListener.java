/*
 * Click handler that returns the fragment's current keyword to the calling activity as an OK
 * result with forresult_code 2, then finishes that activity.
 */
package com.pellezo.me.fragment;

import android.content.Intent;
import android.view.View;

class SearchConfirmListener implements View.OnClickListener {
	final MomentSearchFragment fragment;

	SearchConfirmListener(MomentSearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View arg0) {
		
		Intent intent=new Intent();
		intent.putExtra("forresult_code", 2);
		intent.putExtra("keyword",fragment.keyword);
		fragment.getActivity().setResult(fragment.getActivity().RESULT_OK, intent); 
		fragment.getActivity().finish();	
	}

}
