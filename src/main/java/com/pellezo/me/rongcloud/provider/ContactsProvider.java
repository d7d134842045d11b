/*
 * Adds no behaviour of its own: the constructor only passes the RongContext to
 * InputProvider.ExtendProvider.
 */
package com.pellezo.me.rongcloud.provider;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/**
 * 会话输入栏的“联系人”扩展，RongCloudEvent 为讨论组、群组和聊天室会话注册它（与图片、相机并列）。
 */
public class ContactsProvider extends InputProvider.ExtendProvider {

    public ContactsProvider(RongContext context) {
        super(context);
    }
}
