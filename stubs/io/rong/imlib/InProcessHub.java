/*
 * Part of the RongCloud stand-in (not a class of the real SDK): the in-process "IM server" behind
 * RongIM / RongIMClient. One static store holds every message, keyed by the user that owns the
 * copy and the conversation (type + target id), as the SDK's local database would.
 *
 * Token rule: the token is the user id. connect(token) succeeds with userId = token (an empty
 * token is reported through ConnectCallback.onTokenIncorrect); the stand-in server gives each
 * user its id as RongCloud token.
 *
 * Behaviour, all on the main thread (calls from other threads are posted to the main looper):
 * - connect: status CONNECTED, ConnectCallback.onSuccess(userId), then the connection status
 *   listener gets CONNECTED, then messages waiting for this user are received (see deliver).
 *   logout / disconnect set DISCONNECTED without calling the listener (the app reconnects on a
 *   DISCONNECTED broadcast).
 * - send: OnSendMessageListener.onSend (null cancels), the message is stored in the sender's
 *   conversation as SENT, onSent and the send callbacks run. Not connected: FAILED, no storing.
 *   A private message is then handed to deliver() as received by its target: at once when the
 *   target is the connected user (so sending to yourself acts as the other side), otherwise it
 *   waits until that user connects in this process.
 *
 * Entry points for the server replacement and tests:
 * - deliver(Message): a message from another user. Set senderUserId, conversationType, content
 *   and targetId (for PRIVATE: the receiving user's id; for groups etc.: the group id). When it
 *   is for the connected user, its target id becomes the sender (the conversation as the receiver
 *   sees it), it gets an id and RECEIVED, and OnReceiveMessageListener.onReceived runs; unless
 *   that returns true (consumed) it is stored and shown in an open ConversationFragment.
 *   Otherwise it waits for its user's connect.
 * - deliverPush(PushNotificationMessage): calls OnReceivePushMessageListener.
 * - decode(objectName, bytes): builds a registered MessageContent (RongIM.registerMessageType,
 *   built-in types pre-registered) from its @MessageTag name and encoded bytes.
 * - getMessages(type, targetId): the connected user's copy of a conversation, oldest first.
 * - reset(): forgets every message and disconnects (listeners stay).
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.DiscussionNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

public final class InProcessHub {
    private InProcessHub() {
    }

    /** The connected user (the token), or null. */
    public static volatile String currentUserId;
    public static volatile ConnectionStatus status = ConnectionStatus.DISCONNECTED;

    /** Listeners, set through RongIM and RongIMClientWrapper. */
    public static RongIMClient.OnReceiveMessageListener receiveListener;
    public static RongIMClient.ConnectionStatusListener connectionStatusListener;
    public static RongIMClient.OnReceivePushMessageListener pushListener;
    public static RongIM.OnSendMessageListener sendListener;
    public static RongIM.UserInfoProvider userInfoProvider;
    public static boolean cacheUserInfo;
    public static boolean attachUserInfo;
    public static RongIM.ConversationBehaviorListener conversationBehaviorListener;

    /**
     * Held only in memory, so every message is gone when the process ends, unlike the SDK's local
     * database.
     */
    private static final Map<String, List<Message>> store = new LinkedHashMap<>();
    private static final List<Message> pending = new ArrayList<>();
    private static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private static final List<Runnable> observers = new CopyOnWriteArrayList<>();
    private static final AtomicInteger ids = new AtomicInteger();

    static {
        register(TextMessage.class);
        register(ImageMessage.class);
        register(RichContentMessage.class);
        register(VoiceMessage.class);
        register(ContactNotificationMessage.class);
        register(InformationNotificationMessage.class);
        register(DiscussionNotificationMessage.class);
    }

    public static void register(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) throw new IllegalArgumentException(type + " has no @MessageTag");
        synchronized (types) {
            types.put(tag.value(), type);
        }
    }

    /** A registered content type built from its encoded bytes through its byte[] constructor. */
    public static MessageContent decode(String objectName, byte[] data) {
        Class<? extends MessageContent> type;
        synchronized (types) {
            type = types.get(objectName);
        }
        if (type == null) throw new IllegalArgumentException("unregistered message type " + objectName);
        try {
            return type.getConstructor(byte[].class).newInstance((Object) data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    status = ConnectionStatus.DISCONNECTED;
                    if (callback != null) callback.onTokenIncorrect();
                    return;
                }
                currentUserId = token;
                status = ConnectionStatus.CONNECTED;
                if (callback != null) callback.onSuccess(token);
                if (connectionStatusListener != null) connectionStatusListener.onChanged(ConnectionStatus.CONNECTED);
                flushPending();
            }
        });
    }

    static void disconnect() {
        status = ConnectionStatus.DISCONNECTED;
        currentUserId = null;
    }

    static void send(final ConversationType type, final String targetId, final MessageContent content,
                     final RongIMClient.SendMessageCallback callback,
                     final RongIMClient.SendImageMessageCallback imageCallback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                String user = currentUserId;
                if (attachUserInfo && user != null && content.getUserInfo() == null) {
                    content.setUserInfo(findUserInfo(user));
                }
                Message message = Message.obtain(targetId, type, content);
                message.setSenderUserId(user);
                message.setObjectName(tagOf(content));
                message.setSentTime(System.currentTimeMillis());
                message.setSentStatus(Message.SentStatus.SENDING);
                message.setMessageId(ids.incrementAndGet());
                if (sendListener != null) {
                    message = sendListener.onSend(message);
                    if (message == null) return;
                }
                if (imageCallback != null) imageCallback.onAttached(message);
                if (user == null || status != ConnectionStatus.CONNECTED) {
                    message.setSentStatus(Message.SentStatus.FAILED);
                    if (sendListener != null) sendListener.onSent(message, RongIM.SentMessageErrorCode.UNKNOWN);
                    if (callback != null) callback.onError(message.getMessageId(), RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID);
                    if (imageCallback != null) imageCallback.onError(message, RongIMClient.ErrorCode.RC_NET_CHANNEL_INVALID);
                    return;
                }
                MessageContent sent = message.getContent();
                if (sent instanceof ImageMessage && ((ImageMessage) sent).getRemoteUri() == null) {
                    // No upload server in-process: the local file stands for the uploaded one.
                    ((ImageMessage) sent).setRemoteUri(((ImageMessage) sent).getLocalUri());
                }
                if (imageCallback != null) imageCallback.onProgress(message, 100);
                message.setSentStatus(Message.SentStatus.SENT);
                store(user, message);
                if (sendListener != null) sendListener.onSent(message, null);
                if (callback != null) callback.onSuccess(message.getMessageId());
                if (imageCallback != null) imageCallback.onSuccess(message);
                if (message.getConversationType() == ConversationType.PRIVATE) {
                    Message copy = Message.obtain(message.getTargetId(), ConversationType.PRIVATE, sent);
                    copy.setSenderUserId(user);
                    copy.setSentTime(message.getSentTime());
                    deliver(copy);
                }
            }
        });
    }

    static void delete(final int[] messageIds, final RongIMClient.ResultCallback<Boolean> callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                boolean removed = false;
                synchronized (store) {
                    for (List<Message> list : store.values()) {
                        for (Iterator<Message> it = list.iterator(); it.hasNext(); ) {
                            int id = it.next().getMessageId();
                            for (int wanted : messageIds) {
                                if (id == wanted) {
                                    it.remove();
                                    removed = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (removed) notifyObservers();
                if (callback != null) callback.onSuccess(removed);
            }
        });
    }

    /** Delivers a message from another user; see the top comment. */
    public static void deliver(final Message message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (isForCurrentUser(message)) {
                    receive(message, 0);
                } else {
                    synchronized (pending) {
                        pending.add(message);
                    }
                }
            }
        });
    }

    /** Hands a push notification to the push listener. */
    public static void deliverPush(final PushNotificationMessage message) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (pushListener != null) pushListener.onReceivePushMessage(message);
            }
        });
    }

    /** The connected user's messages of one conversation, oldest first (a copy). */
    public static List<Message> getMessages(ConversationType type, String targetId) {
        synchronized (store) {
            List<Message> list = store.get(key(currentUserId, type, targetId));
            return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
        }
    }

    /** Forgets every stored and waiting message and disconnects; listeners stay. */
    public static void reset() {
        synchronized (store) {
            store.clear();
        }
        synchronized (pending) {
            pending.clear();
        }
        disconnect();
    }

    /** Runs the observer (on the main thread) whenever a stored conversation changes. */
    public static void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public static void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    /** The user's info from RongContext's cache, else from the UserInfoProvider; may be null. */
    public static UserInfo findUserInfo(String userId) {
        if (userId == null) return null;
        RongContext context = RongContext.getInstance();
        UserInfo info = context != null ? context.getUserInfoCache().get(userId) : null;
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo && context != null) context.getUserInfoCache().put(userId, info);
        }
        return info;
    }

    private static boolean isForCurrentUser(Message message) {
        String user = currentUserId;
        return user != null && status == ConnectionStatus.CONNECTED
                && (message.getConversationType() != ConversationType.PRIVATE || user.equals(message.getTargetId()));
    }

    private static void flushPending() {
        List<Message> ready = new ArrayList<>();
        synchronized (pending) {
            for (Iterator<Message> it = pending.iterator(); it.hasNext(); ) {
                Message message = it.next();
                if (isForCurrentUser(message)) {
                    ready.add(message);
                    it.remove();
                }
            }
        }
        for (int i = 0; i < ready.size(); i++) {
            receive(ready.get(i), ready.size() - 1 - i);
        }
    }

    private static void receive(Message message, int left) {
        if (message.getConversationType() == ConversationType.PRIVATE && message.getSenderUserId() != null) {
            message.setTargetId(message.getSenderUserId());
        }
        message.setMessageId(ids.incrementAndGet());
        message.setSentStatus(Message.SentStatus.RECEIVED);
        if (message.getSentTime() == 0) message.setSentTime(System.currentTimeMillis());
        if (message.getObjectName() == null) message.setObjectName(tagOf(message.getContent()));
        boolean consumed = receiveListener != null && receiveListener.onReceived(message, left);
        if (!consumed) store(currentUserId, message);
    }

    private static void store(String owner, Message message) {
        synchronized (store) {
            String key = key(owner, message.getConversationType(), message.getTargetId());
            List<Message> list = store.get(key);
            if (list == null) store.put(key, list = new ArrayList<>());
            list.add(message);
        }
        notifyObservers();
    }

    private static void notifyObservers() {
        for (Runnable observer : observers) observer.run();
    }

    private static String key(String owner, ConversationType type, String targetId) {
        return owner + "|" + (type == null ? null : type.getName()) + "|" + targetId;
    }

    private static String tagOf(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
