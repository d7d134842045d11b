/*
 * Lists phone numbers in a picker dialog, giving each row a PhoneClickListener that carries the
 * row's position.
 */
package com.pellezo.me.activity;

import android.content.Context;
import android.widget.TextView;

import com.rey.material.app.Dialog;
import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.adapter.ViewHolder;
import com.pellezo.me.R;

import java.util.List;

class PhoneNumberAdapter extends BaseListAdapter<String> {
    final FriendsAddActivity activity;
    /**
     * Kept so that a row tap can dismiss the dialog after a number is picked.
     */
    final Dialog dialog;

    PhoneNumberAdapter(FriendsAddActivity activity, Context context, List<String> data, int layoutId, Dialog dialog) {
        super(context, data, layoutId);
        this.activity = activity;
        this.dialog = dialog;
    }

    public void bindPhone(final ViewHolder holder, String phone, int pos) {
        TextView view = (TextView) holder.findView(R.id.tv_phone_number);
        view.setText(phone);
        // A new listener on each bind keeps the position tied to the item now shown in this row.
        view.setOnClickListener(new PhoneClickListener(this, pos));
    }

    @Override
    public void convert(ViewHolder holder, String phone, int position) {
        bindPhone(holder, phone, position);
    }
}
