/*
 * Stand-in for RongCloud IMLib's Discussion (a discussion group): id and name.
 */
package io.rong.imlib.model;

/**
 * Holds no creator or member list, unlike the SDK's Discussion.
 */
public class Discussion {
    private final String id;
    private final String name;

    public Discussion(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
