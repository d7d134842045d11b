/*
 * Stand-in for RongCloud IMKit's RongIMClientWrapper: only its static listener setters are used;
 * they hand the listeners to InProcessHub.
 */
package io.rong.imkit;

import io.rong.imlib.InProcessHub;
import io.rong.imlib.RongIMClient;

public class RongIMClientWrapper {

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        InProcessHub.receiveListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        InProcessHub.connectionStatusListener = listener;
    }

    public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
        InProcessHub.pushListener = listener;
    }
}
