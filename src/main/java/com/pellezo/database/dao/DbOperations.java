/*
 * Wraps the shared xUtils DbUtils instance from MyApplication in static helpers that save,
 * replace, delete and query Build, Collection, Friend and SysData rows. Every helper catches any
 * Exception itself and logs its message. Writers report a failure by returning false. Readers
 * return the value they started with, an empty list or a freshly constructed entity, when the
 * query throws. Because the DbUtils reference is copied once when the class loads,
 * MyApplication.dbUtils must already be assigned before any method here is first called.
 */
package com.pellezo.database.dao;

import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.pellezo.database.domain.Build;
import com.pellezo.database.domain.Collection;
import com.pellezo.database.domain.Friend;
import com.pellezo.database.domain.SysData;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.me.common.MyApplication;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作
 *
 */
public class DbOperations {
    private static final String TAG = DbOperations.class.getSimpleName();

    /**
     * xUtils 操作类
     *
     */
    private static DbUtils dbUtils;

    static {
        // Runs once at class initialisation, so a later reassignment of MyApplication.dbUtils is
        // not seen by this class.
        initDbUtils();
    }

    /**
     * Clears Build, Collection and Friend in that order but leaves SysData untouched. If a later
     * deleteAll throws, this method does not restore the tables already cleared, and it returns
     * false.
     */
    public static boolean deleteAll() {
        boolean result = true;
        try {
            dbUtils.deleteAll(Build.class);
            dbUtils.deleteAll(Collection.class);
            dbUtils.deleteAll(Friend.class);
        } catch (Exception e) {
            result = false;
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * 保存Build
     *
     */
    public static boolean saveBuild(Build build) {
        boolean result = true;
        try {
            // saveOrUpdate decides between insert and update from the entity's id, so saving the
            // same Build twice updates the row rather than duplicating it.
            dbUtils.saveOrUpdate(build);
        } catch (Exception e) {
            result = false;
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    public static boolean saveFriend(Friend friend) {
        boolean result = true;
        try {
            dbUtils.saveOrUpdate(friend);
        } catch (Exception e) {
            result = false;
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    public static boolean saveSysData(SysData data) {
        boolean result = true;
        try {
            dbUtils.saveOrUpdate(data);
        } catch (Exception e) {
            result = false;
            MyLog.e(TAG, e.getMessage());
        }
        return result;
    }

    public static boolean deleteFriendById(String id) {
        boolean result = true;
        try {
            dbUtils.deleteById(Friend.class, id);
        } catch (Exception e) {
            result = false;
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * 替换所有Build
     */
    public static boolean replaceBuilds(List<Build> builds) {
        boolean result = true;
        try {
            // Clearing before saving makes the table end up holding just the given list, with no
            // stale rows left over from earlier saves. An exception in either step returns false.
            dbUtils.deleteAll(Build.class);
            dbUtils.saveOrUpdateAll(builds);
        } catch (Exception e) {
            result = false;
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * 按Id获取Build
     *
     */
    public static Build getBuild(String id) {
        // The new Build is returned only when the query throws; otherwise the caller gets whatever
        // findFirst yields for the BuildId match.
        Build build = new Build();
        try {
            build = dbUtils.findFirst(Selector.from(Build.class).where(
                    "BuildId", "=", id));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return build;
    }

    /**
     * 获取所有Build
     *
     */
    public static List<Build> getAllBuilds() {
        // The empty list is kept only when findAll throws; otherwise findAll's own result is
        // returned.
        List<Build> builds = new ArrayList<Build>();
        try {
            builds = dbUtils.findAll(Build.class);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return builds;
    }

    /**
     * 删除朋友
     */
    public static boolean deleteFriend(Friend friend) {
        boolean result = true;
        try {
            dbUtils.delete(friend);
        } catch (Exception e) {
            result = false;
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    public static boolean replaceCollections(List<Collection> collections) {
        boolean result = true;
        try {
            dbUtils.deleteAll(Collection.class);
            dbUtils.saveOrUpdateAll(collections);
        } catch (Exception e) {
            result = false;
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * 获取朋友
     */
    public static List<Friend> getFriends() {
        List<Friend> friends = new ArrayList<Friend>();
        try {
            // When getUser_2() is null, only the row with this fixed FriendId is returned.
            if (MyApplication.getUser_2() == null) {
                friends = dbUtils.findAll(Selector
                        .from(Friend.class)
                        .where("FriendId", "=",
                                "88888888-8888-8888-8888-888888888888"));
            } else {
                // Skips rows whose FriendName equals the empty string and sorts by ModifyTime,
                // passing true to orderBy's descending flag, so the newest changes come first.
                friends = dbUtils.findAll(Selector.from(Friend.class)
                        .where("FriendName", "!=", "")
                        .orderBy("ModifyTime", true));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return friends;
    }

    public static List<Build> searchBuilds(String name) {
        List<Build> builds = new ArrayList<Build>();
        try {
            // For example, name "ab" gives "%ab%", so the LIKE matches any BuildName containing
            // "ab". MessageFormat renders a null name as the text "null".
            String condition = MessageFormat.format("%{0}%", name);
            builds = dbUtils.findAll(Selector.from(Build.class)
                    .where("BuildName", "like", condition)
                    .orderBy("ModifyTime", true));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return builds;
    }

    public static boolean replaceFriends(List<Friend> friends) {
        boolean result = true;
        try {
            // Same clear-then-save order as replaceBuilds, applied to the Friend table.
            dbUtils.deleteAll(Friend.class);
            dbUtils.saveOrUpdateAll(friends);
        } catch (Exception e) {
            result = false;
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Matches on the FriendUserId column, unlike getFriendById, which matches FriendId.
     */
    public static Friend getFriendByUserId(String userId) {
        Friend friend = new Friend();
        try {
            friend = dbUtils.findFirst(Selector.from(Friend.class).where(
                    "FriendUserId", "=", userId));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return friend;
    }


    /**
     * 通过application里面的静态变量初始化dbUtils对象
     */
    private static void initDbUtils() {
        dbUtils = MyApplication.dbUtils;
    }

    /**
     * 通过FriendId获取好友
     *
     */
    public static Friend getFriendById(String id) {
        Friend friend = new Friend();
        try {
            friend = dbUtils.findFirst((Selector.from(Friend.class)).where(
                    "FriendId", "=", id));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return friend;
    }

    public static List<Friend> searchFriends(String name) {
        List<Friend> friends = new ArrayList<Friend>();
        try {
            String condition = MessageFormat.format("%{0}%", name);
            friends = dbUtils.findAll(Selector.from(Friend.class)
                    .where("FriendName", "like", condition));
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return friends;
    }

    /**
     * Looks up a single SysData row by its SysKey column. Like saveSysData, it logs through MyLog
     * instead of android.util.Log.
     */
    public static SysData getSysData(String key) {
        SysData data = new SysData();
        try {
            data = dbUtils.findFirst(Selector.from(SysData.class)
                    .where("SysKey", "=", key));
        } catch (Exception e) {
            MyLog.e(TAG, e.getMessage());
        }
        return data;
    }

}
