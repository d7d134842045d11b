/*
 * Stand-in for RongCloud's PushNotificationMessage: a push (sender, shown text, app data) handed
 * to RongIMClient.OnReceivePushMessageListener. In-process, InProcessHub.deliverPush delivers it.
 */
package io.rong.notification;

public class PushNotificationMessage {
    private final String senderId;
    private final String pushContent;
    private final String pushData;

    public PushNotificationMessage(String senderId, String pushContent, String pushData) {
        this.senderId = senderId;
        this.pushContent = pushContent;
        this.pushData = pushData;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getPushData() {
        return pushData;
    }
}
