/*
 * Handles business push messages delivered as Intents. Each handler reads a parcelled message from
 * the "rong_cloud_data" extra, parses its JSON data with fastjson, and then updates buildings or
 * friends through MyApplication and DbOperations, or shows a notification or reward dialog. A
 * batch of building changes is saved directly. A single building change is parked in the shared
 * changeBuild field, and a self-reposting runnable started by startBuildListen turns it into a
 * notification on its next tick. Several handlers catch and discard exceptions, so a malformed
 * message is simply dropped.
 */
package com.pellezo.me.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.database.domain.Build;
import com.pellezo.database.domain.Friend;
import com.pellezo.framework.utils.DateHelper;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.NotificationHelper;
import com.pellezo.me.R;
import com.pellezo.me.activity.MainActivity;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.rongcloud.message.BusinessMessage;
import com.pellezo.me.view.RewardDialog;

import io.rong.message.ContactNotificationMessage;
import io.rong.message.InformationNotificationMessage;

import java.util.HashMap;

public class BusinessHandle
{
  private static final String TAG = BusinessHandle.class.getSimpleName();

  public static final String BUSINESS_MESSAGE_TAG = "business_message_code";
  /**
   * Context from the latest entry-point call; the runnable builds its intent and notification from
   * it.
   */
  static Context mContext;
  /**
   * Holds at most one pending building, so several changes between two ticks yield one
   * notification, for the last of them.
   */
  static Build changeBuild = null;
  /**
   * The no-argument Handler binds to the Looper of the thread that first loads this class, so that
   * thread must have one, such as the main thread.
   */
  static Handler handler = null;
  /**
   * Delay between ticks in milliseconds. The static block replaces 1000 with the build_listen_time
   * resource, and class loading fails if that string is not an integer.
   */
  static int buildListenTime = 1000;
  /**
   * Stops the runnable from being posted twice; nothing in this class sets it back or removes the
   * runnable.
   */
  private static boolean isBuildListen = false;

  static {
    buildListenTime = Integer.parseInt(MyApplication.getInstance().getResources().getString(R.string.build_listen_time));
    handler = new Handler();
  }

  // Shows a notification for the last changed building, then schedules itself again.
  private static Runnable runnable = new Runnable() {
    // The runnable needs a pending build with a non-empty id. Clearing changeBuild after notifying
    // stops the same change from showing twice, and the runnable posts itself again on every tick
    // whether or not anything changed.
    public void run() {
      if ((BusinessHandle.changeBuild != null) && (!TextUtils.isEmpty(BusinessHandle.changeBuild.getBuildId()))) {
        Intent intent = new Intent();
        intent.setClass(BusinessHandle.mContext, MainActivity.class);
        intent.putExtra("is_update_friends", true);
        intent.setFlags(335544320);
        String title = BusinessHandle.mContext.getResources().getString(R.string.app_name);
        // Request code 0 with FLAG_UPDATE_CURRENT means each notification reuses one PendingIntent
        // and the newest extras replace the old ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(BusinessHandle.mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationHelper.showBuildNotification(BusinessHandle.mContext, title, BusinessHandle.changeBuild.getRemark(), pendingIntent);
        changeBuild = null;
      }

      handler.postDelayed(this, buildListenTime);
    }
  };

  public static void buildStatusChange(Context context, Intent intent)
  {
    try {
      mContext = context;
      Bundle extras = intent.getExtras();
      boolean isCollection = intent.getBooleanExtra("isCollection", false);
      BusinessMessage message = (BusinessMessage)extras.getParcelable("rong_cloud_data");
      // Batch path: the data is a JSON array of objects with BuildingId and SolarEnergyStatus, and
      // each building is looked up in the database and saved without a notification.
      if (!isCollection) {
        JSONArray array = JSON.parseArray(message.getData());
        int j = 0;
        // An item that throws ends the loop, and the items after it stay unchanged.
        while (j < array.size()) {
          JSONObject item = array.getJSONObject(j);
          Build build = DbOperations.getBuild(item.getString("BuildingId"));
          build.setSolarEnergyStatus(item.getInteger("SolarEnergyStatus"));
          MyApplication.modifyBuild(build);
          ++j;
        }
      }
      else {
        // Single path: the building comes from MyApplication's store. The remark is set to the
        // display message before queuing, and that remark becomes the notification text.
        JSONObject object = JSON.parseObject(message.getData());
        Build build = MyApplication.getBuild(object.getString("BuildingId"));
        build.setSolarEnergyStatus(object.getInteger("SolarEnergyStatus"));
        MyApplication.modifyBuild(build);
        build.setRemark(message.getDisplayMessage());
        addChangeBuild(build);
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Needs a logged-in user; without one it does nothing and may be called again later. The first
   * tick comes buildListenTime ms after the call.
   */
  public static void startBuildListen(Context context) {
    try {
      UserModel user = MyApplication.getUser_2();
      if ((!isBuildListen) && (user != null)) {
        mContext = context;
        isBuildListen = true;
        handler.postDelayed(runnable, buildListenTime);
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * A join status of 0, which includes an absent extra, returns a blank Friend. An invitation
   * status reads a contact message and shows a notification; any other status reads an information
   * message. If parsing fails, the Friend is still returned, possibly half filled.
   */
  public static Friend addFriends(Context context, Intent intent) {
    Friend friend = new Friend();
    int joinStatus = 0;
    try {
      mContext = context;
      Bundle extras = intent.getExtras();
      joinStatus = intent.getIntExtra("friend_join_status", 0);
      String extra;
      if (joinStatus != 0)
      {
        if (joinStatus == SysEnums.EnumFriendStatus.BeInvitedNotAccepted.getValue())
        {
          ContactNotificationMessage contactMessage = (ContactNotificationMessage)extras.getParcelable("rong_cloud_data");
          extra = contactMessage.getExtra();
          Intent activityIntent = new Intent();
          activityIntent.setClass(mContext, MainActivity.class);
          activityIntent.putExtra("is_update_friends", true);
          activityIntent.setFlags(335544320);
          String title = mContext.getResources().getString(R.string.app_name);
          PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
          NotificationHelper.showNotification(mContext, title, contactMessage.getMessage(), pendingIntent, NotificationHelper.ADD_FRIEND_ID);
        }
        else {
          extra = ((InformationNotificationMessage)extras.getParcelable("rong_cloud_data")).getExtra();
        }
        // The extra is JSON whose "Data" field is a string holding a second JSON object, such as
        // {"Data":"{\"FriendId\":\"f1\"}"}, so it is parsed twice.
        HashMap map = (HashMap)JSON.parseObject(JSON.parseObject(extra).getString("Data"), HashMap.class);
        friend.setFriendId((String)map.get("FriendId"));
        friend.setFriendUserId((String)map.get("FriendUserId"));
        friend.setFriendName((String)map.get("FriendNickName"));
        friend.setPhoto((String)map.get("FriendUserPhoto"));
        friend.setIsUnreadMsg("false");
        friend.setJoinStatus(joinStatus);
        friend.setModifyTime(DateHelper.getDefaultDate(System.currentTimeMillis()));
        MyApplication.modifyFriend(friend);
      }
    }
    catch (Exception e)
    {
    }
    return friend;
  }

  public static void friendPhotoChange(Intent intent, OnFrindPhotoChange change) {
  }

  /**
   * Data is a JSON object whose FriendId is removed through MyApplication; failures are logged.
   */
  public static void deleteFriends(Intent intent)
  {
    try {
      BusinessMessage msg = (BusinessMessage)intent.getExtras().getParcelable("rong_cloud_data");
      String json = msg.getData();
      HashMap map = (HashMap)JSON.parseObject(json, HashMap.class);
      String friendId = (String)map.get("FriendId");
      MyApplication.deleteFriend(friendId);
    } catch (Exception ex) {
        MyLog.e(TAG, ex.getMessage());
    }
  }

  public static void friendAward(Context context, Intent intent)
  {
    try {
      BusinessMessage msg = (BusinessMessage)intent.getExtras().getParcelable("rong_cloud_data");
      // Any exception while pulling the message out of the intent, or in the call, is discarded.
      friendAward(context, msg);
    } catch (Exception ex) {
    }
  }

  public static void friendAward(Context context, BusinessMessage msg)
  {
    try
    {
      JSONObject jsonObj = JSON.parseObject(msg.getData());
      if (jsonObj != null) {
        // GetPoints and GetMoney are unboxed, so a missing field throws; it is caught and logged,
        // and no dialog is shown.
        int getPoints = jsonObj.getInteger("GetPoints").intValue();
        double getMoney = jsonObj.getDouble("GetMoney").doubleValue();
        String storeId = jsonObj.getString("StoreId");
        String storeName = jsonObj.getString("StoreName");
        String storeLogo = jsonObj.getString("StoreLogo");
        int businessCode = msg.getBizCode();

        // Code18 shows the first-add-friend reward, Code19 shows the first-friend reward, and any
        // other code shows nothing. The context must be able to host a dialog.
        if (businessCode == SysEnums.EnumPushBusiness.Code18.getValue()) {
          RewardDialog dialog = new RewardDialog(context, RewardDialog.EnumBusinessType.FirstAddFriend, getPoints, getMoney, 
            storeId, storeLogo, storeName, false);

          dialog.show();
        }

        if (businessCode == SysEnums.EnumPushBusiness.Code19.getValue()) {
          RewardDialog dialog = new RewardDialog(
            context, RewardDialog.EnumBusinessType.FirstFriend, getPoints, getMoney, 
            storeId, storeLogo, storeName, false);

          dialog.show();
        }
      }
    } catch (Exception ex) {
        MyLog.e(TAG, ex.getMessage());
    }
  }

  /**
   * Finds the friend by UserId and replaces only its name with NickName.
   */
  public static void friendsChange(Intent intent) {
    try {
      Bundle extras = intent.getExtras();
      BusinessMessage message = (BusinessMessage)extras.getParcelable("rong_cloud_data");
      JSONObject object = JSON.parseObject(message.getData());
      String userId = object.getString("UserId");
      object.getString("Mobile");
      String nickName = object.getString("NickName");
      object.getString("UserName");
      Friend friend = DbOperations.getFriendByUserId(userId);
      friend.setFriendName(nickName);
      MyApplication.modifyFriend(friend);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * Replaces any pending build; a notification follows only if startBuildListen has started the
   * loop.
   */
  public static void addChangeBuild(Build build)
  {
    try {
      changeBuild = build;
    }
    catch (Exception e)
    {
    }
  }

  public static abstract interface OnFrindPhotoChange
  {
    public abstract void success(Friend friend);
  }
}
