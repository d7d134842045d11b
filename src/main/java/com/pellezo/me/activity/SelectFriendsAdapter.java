/*
 * Binds friend rows in the selection list: a photo through the image loader, the name, and a
 * checkbox that shows the friend's selected flag and writes changes back to it.
 */
package com.pellezo.me.activity;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.widget.CheckBox;
import com.pellezo.database.domain.Friend;
import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.adapter.ViewHolder;
import com.pellezo.framework.widget.RoundedImageView;
import com.pellezo.me.R;

import java.util.List;

class SelectFriendsAdapter extends BaseListAdapter {
    final SelectFriendsActivity activity;

    SelectFriendsAdapter(SelectFriendsActivity activity, Context context, List data, int layoutId) {
        super(context, data, layoutId);
        this.activity = activity;
    }

    public void bindFriend(ViewHolder holder, Friend item, int position) {
        RoundedImageView photo = (RoundedImageView) holder.findView(R.id.riv_photo);
        ImageLoader.getInstance().displayImage(item.getPhoto(), photo);
        holder.setText3(R.id.tv_friend_name, item.getFriendName());
        CheckBox checkBox = (CheckBox) holder.findView(R.id.cb_firend);
        // The new listener is attached before setChecked, so restoring the state may fire it, but
        // it writes the same value back. Attaching it first also stops a recycled checkbox's old
        // listener from changing the previous friend.
        checkBox.setOnCheckedChangeListener(new FriendCheckListener(this, item));
        checkBox.setChecked(item.isSelected());
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        bindFriend(holder, (Friend) item, position);
    }
}
