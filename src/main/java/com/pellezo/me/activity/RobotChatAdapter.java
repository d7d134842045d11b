/*
 * Supplies chat rows to a list view from a shared message list, using two layouts. Incoming
 * messages get a layout with a fixed app photo, and outgoing ones get a layout showing the current
 * user's photo. Rows are inflated once per type and reused through a holder stored in the view
 * tag, and each bind refreshes the name, time and text.
 */
package com.pellezo.me.activity;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellezo.framework.utils.DateHelper;
import com.pellezo.framework.widget.RoundedImageView;
import com.pellezo.me.R;
import com.pellezo.me.domain.RobotChatMessageModel;

import java.util.List;

/** 机器人聊天适配器 */
public class RobotChatAdapter extends BaseAdapter {
    final RobotChatActivity activity;
    private LayoutInflater inflater;
    /**
     * Kept by reference and not copied, so changes to the caller's list appear once the adapter is
     * notified.
     */
    private List<RobotChatMessageModel> items;

    public RobotChatAdapter(RobotChatActivity activity, Context context, List<RobotChatMessageModel> items) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // INCOMING maps to 0 and every other type to 1, and both values must stay below the view
        // type count.
        return items.get(position).getType() == RobotChatMessageModel.Type.INCOMING ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two matches the two values above, so the list only hands back a reused view of the same
        // type and a reused row keeps the right layout.
        return 2;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id belongs to a slot rather than to a message.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RobotChatViewHolder holder;
        RobotChatMessageModel item = items.get(position);

        if (convertView == null) {
            // 获取视图类型 0为传入消息，1为传出消息
            final int type = getItemViewType(position);

            if (type == 0) {// 传入消息
                convertView = inflater.inflate(R.layout.view_robot_from_msg, parent, false);
                holder = new RobotChatViewHolder(this);
                holder.dateView = ((TextView) convertView.findViewById(R.id.tv_form_msg_date));
                holder.contentView = ((TextView) convertView.findViewById(R.id.tv_from_msg));
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_pellezo_name);
                holder.photoView = (RoundedImageView) convertView.findViewById(R.id.riv_pellezo_photo);
                holder.photoView.setImageResource(R.mipmap.ic_pellezo);

            } else { // 传出消息
                convertView = inflater.inflate(R.layout.view_robot_to_msg, parent, false);
                holder = new RobotChatViewHolder(this);
                holder.dateView = ((TextView) convertView.findViewById(R.id.tv_to_msg_date));
                holder.contentView = ((TextView) convertView.findViewById(R.id.tv_to_msg));
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.photoView = (RoundedImageView) convertView.findViewById(R.id.riv_user_photo);

                // Without a user no photo is set. Because the photo is set only at inflation, a
                // reused row keeps whatever photo was set then.
                if (activity.user != null) {
                    Uri mAvatarUri = Uri.parse(activity.user.getPhoto());
                    holder.photoView.setImageURI(mAvatarUri);
                }
            }
            convertView.setTag(holder);

        } else {
            holder = (RobotChatViewHolder) convertView.getTag();
        }
        // 更新视图
        String date = DateHelper.getHHMM(item.getDate());
        // These fields are rebound on every call, because the holder may come from a row that
        // showed another message.
        holder.nameView.setText(item.getName());
        holder.dateView.setText(date);
        holder.contentView.setText(item.getMsg());
        return convertView;
    }
}
