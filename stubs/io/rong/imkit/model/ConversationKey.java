/*
 * Stand-in for RongCloud IMKit's ConversationKey: the cache key of a conversation (target id and
 * type).
 */
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation.ConversationType;

public class ConversationKey {
    private final String key;

    private ConversationKey(String key) {
        this.key = key;
    }

    public static ConversationKey obtain(String targetId, ConversationType type) {
        return new ConversationKey(targetId + "_" + type.getName());
    }

    public String getKey() {
        return key;
    }
}
