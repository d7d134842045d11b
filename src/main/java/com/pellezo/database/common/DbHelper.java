/*
 * Wraps the one DbUtils instance taken from MyApplication in static methods that save, clear and
 * query the Build, Collection, Friend, SyncData and SysData tables. Every write method catches
 * exceptions, logs the message under TAG and returns false instead of throwing; saveSyncData
 * catches only DbException. The list savers for Build, Collection and Friend first delete every
 * row of that table, so the table ends up holding just the given list. SyncData lists and single
 * objects are upserted and other rows are left alone. Readers return their empty-list, new-object
 * or null starting value only when the query throws; otherwise they return whatever DbUtils gave
 * back.
 */
package com.pellezo.database.common;

import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.pellezo.database.domain.Build;
import com.pellezo.database.domain.Collection;
import com.pellezo.database.domain.Friend;
import com.pellezo.database.domain.SyncData;
import com.pellezo.database.domain.SysData;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.domain.UserModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 * 
 */
public class DbHelper {
	private static final String TAG = DbHelper.class.getSimpleName();

	/**
	 * Copied from MyApplication.dbUtils once, by the static initializer, when DbHelper is first
	 * used; a later change to that field does not reach this copy.
	 */
	private static DbUtils dbUtils;

	static {
		init();
	}

	/**
	 * 初始化
	 */
	private static void init() {
		dbUtils = MyApplication.dbUtils;
	}

	// 同步数据
	/**
	 * 保存同步数据
	 * 
	 * @param listSyncData
	 *            同步数据集合
	 */
	public static boolean saveSyncData(List<SyncData> listSyncData) {
		boolean rtn = true;
		try {
			// Upsert only: rows already stored but missing from listSyncData stay in the table.
			// Only DbException is caught here, so any other runtime exception reaches the caller.
			dbUtils.saveOrUpdateAll(listSyncData);
		} catch (DbException ex) {
			Log.e(TAG, ex.getMessage());
			rtn = false;
		}
		return rtn;
	}

	// Build
	/**
	 * 保存楼盘集合
	 * 
	 * @param listBuild
	 *            楼盘集合
	 */
	public static boolean saveBuild(List<Build> listBuild) {
		boolean rtn = true;
		try {
			// Delete and save are separate calls, so if saveOrUpdateAll throws after the delete
			// succeeded, the Build table is left empty and false is returned.
			dbUtils.deleteAll(Build.class);
			dbUtils.saveOrUpdateAll(listBuild);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			rtn = false;
		}
		return rtn;
	}

	public static boolean saveBuild(Build model) {
		boolean rtn = true;
		try {
			// Inserts or updates this one row by its id and leaves every other Build row in place,
			// unlike the list overload, which clears the table first.
			dbUtils.saveOrUpdate(model);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			rtn = false;
		}
		return rtn;
	}

	public static boolean cleanBuild() {
		boolean rtn = true;
		try {
			dbUtils.deleteAll(Build.class);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			rtn = false;
		}
		return rtn;
	}

	// Bookmark
	/**
	 * 保存书签集合
	 * 
	 * @param listCollection
	 *            书签集合
	 */
	public static boolean saveCollection(List<Collection> listCollection) {
		boolean rtn = true;
		try {
			// Same replace-everything order as saveBuild(List): clear first, then write, so a
			// failure in the second step leaves the table empty.
			dbUtils.deleteAll(Collection.class);
			dbUtils.saveOrUpdateAll(listCollection);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			rtn = false;
		}
		return rtn;
	}

	public static boolean cleanCollection() {
		boolean rtn = true;
		try {
			dbUtils.deleteAll(Collection.class);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			rtn = false;
		}
		return rtn;
	}

	// Friend
	/**
	 * 保存好友数据
	 * 
	 * @param listFriend
	 *            好友集合
	 */
	public static boolean saveFriend(List<Friend> listFriend) {
		boolean rtn = true;
		try {
			// Replaces the whole Friend table; use saveFriend(Friend) to change one row without
			// losing the others.
			dbUtils.deleteAll(Friend.class);
			dbUtils.saveOrUpdateAll(listFriend);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			rtn = false;
		}
		return rtn;
	}

	/**
	 * 保存单个好友数据
	 * 
	 * @param friendModel
	 *            好友
	 */
	public static boolean saveFriend(Friend friendModel) {
		boolean rtn = true;
		try {
			dbUtils.saveOrUpdate(friendModel);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			rtn = false;
		}
		return rtn;
	}

	public static boolean cleanFriend() {
		boolean rtn = true;
		try {
			dbUtils.deleteAll(Friend.class);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			rtn = false;
		}
		return rtn;
	}

	public static boolean deleteFriend(String friendId) {
		boolean result = true;
		try {
			// Removes the row whose primary key equals friendId; getFriendById instead matches the
			// FriendId column through a Selector.
			dbUtils.deleteById(Friend.class, friendId);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			result = false;
		}
		return result;
	}

	public static boolean cleanAll() {
		boolean rtn = true;
		try {
			// Tables are cleared in the order Build, Collection, Friend in one try block, so if
			// one delete throws, the later tables keep their rows. SyncData and SysData are never
			// touched here.
			dbUtils.deleteAll(Build.class);
			dbUtils.deleteAll(Collection.class);
			dbUtils.deleteAll(Friend.class);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
			rtn = false;
		}
		return rtn;
	}

	/**
	 * 获取楼盘集合
	 * 
	 * @return 楼盘列表
	 */
	public static List<Build> getBuild() {
		// This empty list reaches the caller only when findAll throws; on success it is replaced
		// by the library's result.
		List<Build> listBuild = new ArrayList<Build>();
		try {
			listBuild = dbUtils.findAll(Build.class);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		}
		return listBuild;
	}

	/**
	 * 按ID获取楼盘
	 * 
	 * @param buildId
	 *            楼盘ID
	 * @return 楼盘
	 */
	public static Build getBuildById(String buildId) {
		// The new Build is returned only if the query throws; on success the result of findFirst
		// is returned as is.
		Build model = new Build();
		try {
			model = dbUtils.findFirst(Selector.from(Build.class).where(
					"BuildId", "=", buildId));

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		}
		return model;
	}

	/**
	 * 按名字搜索楼盘
	 * 
	 * @param buildName
	 *            楼盘名字
	 * @return 楼盘列表
	 */
	public static List<Build> getBuildByName(String buildName) {
		List<Build> listBuild = new ArrayList<Build>();
		try {
			// MessageFormat wraps the argument in percent signs, so "abc" becomes "%abc%" and LIKE
			// matches the text anywhere in BuildName. Any % or _ inside buildName also acts as a
			// wildcard.
			String strCondition = MessageFormat.format("%{0}%", buildName);
			// In the xUtils Selector the true flag on orderBy asks for descending order, so the
			// most recently modified buildings come first.
			listBuild = dbUtils.findAll(Selector.from(Build.class).where(
					"BuildName", "like", strCondition)
					.orderBy("ModifyTime", true));

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		}
		return listBuild;
	}

	/**
	 * 收藏楼盘列表
	 * 
	 * @return 收藏楼盘列表
	 */
	public static List<Build> getCollectionBuild() {
		List<Build> listBuild = new ArrayList<Build>();
		try {
			// Only rows whose IsCollection column equals true, most recently modified first.
			listBuild = dbUtils.findAll(Selector.from(Build.class).where(
					"IsCollection", "=", true).orderBy("ModifyTime", true));
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		}
		return listBuild;
	}

	/**
	 * 查询最新的书签点
	 * 
	 * @return 书签model
	 */
	public static Collection getLastCollection() {
		Collection model = null;
		try {
			// Sorted on CollectionTime with the descending flag, so findFirst returns the row with
			// the greatest CollectionTime. The result stays null if the query throws.
			model = dbUtils.findFirst(Selector.from(Collection.class).orderBy(
					"CollectionTime", true));
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		}
		return model;
	}

	/**
	 * 获取全部好友列表
	 * 
	 * @return 好友列表
	 */
	public static List<Friend> getFriend() {
		List<Friend> listFriend = new ArrayList<Friend>();
		try {
			// With no user from getUser_2, only the row with the fixed FriendId below is loaded.
			// With a user, every friend whose FriendName is not the empty string is loaded, newest
			// ModifyTime first.
			UserModel user = MyApplication.getUser_2();
			if (user == null) {
				listFriend = dbUtils.findAll(Selector.from(Friend.class)
						.where("FriendId", "=",
								"88888888-8888-8888-8888-888888888888"));
			} else {
				listFriend = dbUtils.findAll(Selector.from(Friend.class)
						.where("FriendName", "!=", "")
						.orderBy("ModifyTime", true));
			}

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		}
		return listFriend;
	}

	/**
	 * 获取单个好友数据
	 * 
	 * @return 好友
	 */
	public static Friend getFriend(String userId) {
		Friend model = new Friend();
		try {
			// Matches the FriendUserId column, which is a different column from the FriendId used
			// by getFriendById.
			model = dbUtils.findFirst(Selector.from(Friend.class).where(
					"FriendUserId", "=", userId));

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		}
		return model;
	}

	/**
	 * 按ID获取单个好友数据
	 * 
	 * @return 好友
	 */
	public static Friend getFriendById(String friendId) {
		Friend model = new Friend();
		try {
			model = dbUtils.findFirst(Selector.from(Friend.class).where(
					"FriendId", "=", friendId));

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		}
		return model;
	}

	/**
	 * 按名字搜索好友
	 * 
	 * @param nickName
	 *            好友名
	 * @return 好友列表
	 */
	public static List<Friend> getFriendByName(String nickName) {
		List<Friend> listFriend = new ArrayList<Friend>();
		try {

			// Same "%name%" wrapping as getBuildByName, but no ordering is applied, so the row
			// order is whatever the database returns.
			String strCondition = MessageFormat.format("%{0}%", nickName);
			listFriend = dbUtils.findAll(Selector.from(Friend.class).where(
					"FriendName", "like", strCondition));

		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		}
		return listFriend;
	}

	/**
	 * 按sysKey查询sysData
	 * 
	 * @param sysKey
	 */
	public static SysData getSysDataByKey(String sysKey) {
		SysData sysDataModel = new SysData();
		try {
			sysDataModel = dbUtils.findFirst(Selector.from(SysData.class)
					.where("SysKey", "=", sysKey));
		} catch (Exception ex) {
			// Logs through MyLog rather than android.util.Log, as saveSysData does; the other
			// methods use Log.
			MyLog.e(TAG, ex.getMessage());
		}
		return sysDataModel;
	}

	/**
	 * 保存SysData
	 * 
	 * @param sysDataModel
	 */
	public static boolean saveSysData(SysData sysDataModel) {
		boolean rtn = true;
		try {
			// Upserts a single SysData row; getSysDataByKey then finds it by its SysKey column.
			dbUtils.saveOrUpdate(sysDataModel);
		} catch (Exception ex) {
			MyLog.e(TAG, ex.getMessage());
			rtn = false;
		}
		return rtn;
	}

}
