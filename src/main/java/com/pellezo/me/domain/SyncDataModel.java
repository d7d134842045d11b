/*
 * Parses the sync reply with fastjson into three parts read by getters: a BuildSyncModel plus
 * lists of the database Collection and Friend entity types, so the reply lands directly in those
 * types with no mapping step here.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;
import com.pellezo.database.domain.Collection;
import com.pellezo.database.domain.Friend;

import java.io.Serializable;
import java.util.List;

/**
 * Sync payload given at start and at login: the builds with their TimeStamp, the user's
 * collections and friends, which the callbacks write into the local tables.
 */
public class SyncDataModel implements Serializable {
    private BuildSyncModel Builds;
    private List<Collection> Collections;
    private List<Friend> Friends;

    /**
     * Returns null when fastjson throws on the input.
     */
    public static SyncDataModel parse(String json) {
        // A failed parse returns null, while a parse that succeeds but lacks a part leaves that
        // getter returning null, so both the result and each part need a check.
        SyncDataModel tempModel = null;

        try {
            tempModel = JSON.parseObject(json, SyncDataModel.class);
        }
        catch (Exception e) {

        }

        return tempModel;
    }

    public BuildSyncModel getBuilds() {
        return Builds;
    }

    public void setBuilds(BuildSyncModel builds) {
        Builds = builds;
    }

    public List<Collection> getCollections() {
        return Collections;
    }

    public void setCollections(List<Collection> collections) {
        Collections = collections;
    }

    public List<Friend> getFriends() {
        return Friends;
    }

    public void setFriends(List<Friend> friends) {
        Friends = friends;
    }
}
