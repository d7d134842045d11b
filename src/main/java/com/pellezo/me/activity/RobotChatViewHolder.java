/*
 * Holds the four views of one chat row, so the adapter can rebind a recycled row without looking
 * each view up again.
 */
package com.pellezo.me.activity;

import android.widget.TextView;

import com.pellezo.framework.widget.RoundedImageView;

/** 机器人聊天消息视图 */
final class RobotChatViewHolder {
    TextView dateView;
    TextView contentView;
    TextView nameView;
    RoundedImageView photoView;
    final RobotChatAdapter adapter;

    RobotChatViewHolder(RobotChatAdapter adapter) {
        this.adapter = adapter;
    }
}
