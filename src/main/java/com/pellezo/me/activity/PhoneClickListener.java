/*
 * Handles a tap on one number in the phone picker dialog. The number at that position in the
 * add-friends screen's phoneList becomes its phone, the user lookup runs, and the dialog closes.
 */
package com.pellezo.me.activity;

import android.view.View;

class PhoneClickListener implements View.OnClickListener {
    final PhoneNumberAdapter adapter;
    final int position;

    PhoneClickListener(PhoneNumberAdapter adptr, int pos) {
        super();
        adapter = adptr;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.phone = (String) adapter.activity.phoneList.get(position);
        adapter.activity.searchUser();
        adapter.dialog.dismiss();
    }
}
