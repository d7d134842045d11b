/*
 * Stand-in for RongCloud IMLib's RongIMClient, running in-process: no network. connect() treats
 * the token as the user id (the server replacement issues each user's id as its RongCloud token)
 * and succeeds on the main thread; sending stores the message in InProcessHub, which also
 * delivers it to the receive listener when its target is the connected user. See InProcessHub.
 */
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.notification.PushNotificationMessage;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** The token is the user id; an empty token is incorrect. See InProcessHub.connect. */
    public static RongIMClient connect(String token, ConnectCallback callback) {
        InProcessHub.connect(token, callback);
        return INSTANCE;
    }

    /**
     * Does the same as disconnect here; in the SDK, logout also stops push notifications, while
     * disconnect keeps them.
     */
    public void logout() {
        InProcessHub.disconnect();
    }

    public void disconnect() {
        InProcessHub.disconnect();
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return InProcessHub.status;
    }

    /**
     * pushContent and pushData are ignored here; in the SDK they set the push text and payload for
     * an offline receiver.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, SendMessageCallback callback) {
        InProcessHub.send(type, targetId, content, callback, null);
    }

    /**
     * Push arguments are ignored and nothing is uploaded, unlike the SDK.
     */
    public void sendImageMessage(Conversation.ConversationType type, String targetId, ImageMessage content,
                                 String pushContent, String pushData, SendImageMessageCallback callback) {
        InProcessHub.send(type, targetId, content, null, callback);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        InProcessHub.delete(messageIds, callback);
    }

    /** No discussion groups exist in-process, so this always answers NOT_IN_DISCUSSION. */
    public void getDiscussion(String discussionId, ResultCallback<Discussion> callback) {
        if (callback != null) callback.onError(ErrorCode.NOT_IN_DISCUSSION);
    }

    /**
     * Holds only a few of the SDK's error codes.
     */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        REJECTED_BY_BLACKLIST(405, "rejected by blacklist"),
        NOT_IN_DISCUSSION(21406, "not in discussion"),
        NOT_IN_GROUP(22406, "not in group"),
        NOT_IN_CHATROOM(23406, "not in chatroom"),
        RC_NET_CHANNEL_INVALID(30001, "not connected");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT,
            TOKEN_INCORRECT, SERVER_INVALID
        }
    }

    public interface OnReceiveMessageListener {
        /** @return true when the message is consumed: it is then not stored in the conversation. */
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onProgress(Message message, int progress);

        public abstract void onSuccess(Message message);
    }
}
