/*
 * Shows a banner with the newest sender's avatar and a count of messages added since the last
 * clear, and hides the banner when cleared.
 */
package com.pellezo.me.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.framework.widget.RoundedImageView;
import com.pellezo.me.R;

import java.text.MessageFormat;

public class MessageTipView extends LinearLayout {

    private static final String TAG = MessageTipView.class.getSimpleName();
    /**
     * Counts addMessage calls since the last clearMessage.
     */
    private int messageCount = 0; // 无消息
    private RoundedImageView riv_user;
    private TextView tv_message_tip;
    private Context mContext;

    public MessageTipView(Context context) {
        this(context, null);
    }

    public MessageTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.mContext = context;
        initView();
    }

    // 初始化
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout params are set explicitly before the view is
        // added to this layout.
        View view = inflater.inflate(R.layout.view_message_tip, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
        this.addView(view);
        riv_user = (RoundedImageView) view.findViewById(R.id.riv_user);

        tv_message_tip = (TextView) view.findViewById(R.id.tv_message_tip);
    }

    private void showMessageTip() {
        // 信息条
        String complete = MessageFormat.format("有{0}条新消息", messageCount);
        tv_message_tip.setText(complete);
        this.setVisibility(View.VISIBLE);
    }

    // 添加消息（头像）
    public void addMessage(String photoUrl) {
        // Each call adds one, so three calls show a count of 3 with only the last avatar.
        messageCount++;
        ImageLoader.getInstance().displayImage(photoUrl, riv_user);// 头像
        showMessageTip();
    }

    // 清除消息
    public void clearMessage() {
        messageCount = 0;
        // The text is updated to zero before the banner is hidden, so the only visible result is
        // the hidden banner.
        showMessageTip();
        this.setVisibility(View.GONE);
    }
}
