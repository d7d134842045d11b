/*
 * Stand-in for RongCloud IMKit's RongIM, running in-process (no network, no RongCloud server).
 * init creates RongContext; connect follows the token rule of InProcessHub (the token is the
 * user id) and succeeds on the main thread; listeners and providers are kept in InProcessHub,
 * which stores sent messages and delivers received ones. getInstance never returns null.
 */
package io.rong.imkit;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.InProcessHub;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private final Map<ConversationType, InputProvider.ExtendProvider[]> extendProviders = new HashMap<>();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * The appKey is ignored here. The SDK's init uses it to set up its client, which this
     * in-process stub does not have.
     */
    public static void init(Context context, String appKey) {
        RongContext.init(context);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        InProcessHub.register(type);
    }

    /** The token is the user id; see InProcessHub. */
    public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
        return INSTANCE;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        InProcessHub.userInfoProvider = provider;
        InProcessHub.cacheUserInfo = isCacheUserInfo;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        InProcessHub.conversationBehaviorListener = listener;
    }

    /** Kept only: the stand-in conversation screen has no location input. */
    public static void setLocationProvider(LocationProvider provider) {
    }

    /** Kept only: the stand-in has no conversation list screen. */
    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public void setMessageAttachedUserInfo(boolean state) {
        InProcessHub.attachUserInfo = state;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        InProcessHub.sendListener = listener;
    }

    public void resetInputExtensionProvider(ConversationType type, InputProvider.ExtendProvider[] providers) {
        // Stored only: this stub's conversation screen has a text input and no extension panel,
        // while the SDK's input shows these providers.
        extendProviders.put(type, providers);
    }

    public void refreshDiscussionCache(Discussion discussion) {
        if (discussion != null && RongContext.getInstance() != null) {
            RongContext.getInstance().getDiscussionCache().put(discussion.getId(), discussion);
        }
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public enum SentMessageErrorCode {
        UNKNOWN, NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {
        /** @return the message to send, or null to cancel it. */
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, ConversationType type, UserInfo user);

        boolean onUserPortraitLongClick(Context context, ConversationType type, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, ConversationType type, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
        }
    }
}
