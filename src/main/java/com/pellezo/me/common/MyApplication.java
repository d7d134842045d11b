/*
 * Holds process-wide app state in static fields that onCreate fills once and static helpers across
 * the app then read. initSysData sets the instance, preferences, screen size and device id, and
 * the helpers that read preferences or resources depend on it having run. Buildings and friends
 * are cached in lists paired with id-to-position maps, which the mutating methods re-index after
 * moving entries. The logged-in user, token and client description are cached in memory and fall
 * back to the app_config preferences or a SharedHelper key.
 */
package com.pellezo.me.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.RequestParams;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.views.MapView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pellezo.database.dao.DbOperations;
import com.pellezo.database.domain.Build;
import com.pellezo.database.domain.Friend;
import com.pellezo.framework.model.UpdateModel;
import com.pellezo.framework.utils.DateHelper;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.me.R;
import com.pellezo.me.domain.ClientModel;
import com.pellezo.me.domain.LocationModel;
import com.pellezo.me.domain.UserModel;
import com.pellezo.me.rongcloud.RongCloudEvent;
import com.pellezo.me.rongcloud.message.BusinessMessage;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyApplication extends MultiDexApplication {

    //数据库名称
    private static final String PELLEZO_DB_NAME = "pellezo";
    /**
     * Database handle for the pellezo database, created in initSysData when the process starts.
     */
    public static DbUtils dbUtils;
    //全局实例
    private static MyApplication mInstance;
    //配置存储标签
    private static final String APP_CONFIG = "app_config";
    //手机当前使用参数
    private static String jsonClient;
    /**
     * Screen size in pixels, zero until initSysData copies it from the display metrics.
     */
    public static int WINDOW_WIDTH = 0;
    public static int WINDOW_HEIGHT = 0;

    //用户配置
    public static SharedPreferences appConfig;
    // 用户客户端唯一标识
    public static String clientUniqueId;
    //用户Token
    private static String appToken = "";
    //用户
    private static UserModel user = null;
    //用户地址
    public static LocationModel location;
    //app版本信息
    public static UpdateModel appVersion;
    public static LatLng latLng;
    //地图
    public static MapView mMapView;

    public static Object dataDto = null;

    /**
     * Cached buildings and friends, most recently changed first; each position must match the id
     * map, so any insert or removal has to be followed by re-indexing.
     */
    public static List<Build> listBuild;
    public static List<Friend> listFriend;
    //首页菜单
    public static List<SysEnums.EnumMainMenuItem> menuList = java.util.Arrays.asList(SysEnums.EnumMainMenuItem.values());

    /**
     * Maps each id to its current index in listBuild or listFriend; a missing id yields null,
     * which throws when the callers unbox it to int.
     */
    private static HashMap<String, Integer> hashMapBuild = new HashMap<String, Integer>();
    private static HashMap<String, Integer> hashMapFriend = new HashMap<String, Integer>();

    /**
     * Null until initSysData assigns it during onCreate.
     */
    public static MyApplication getInstance() {
        return mInstance;
    }

    /**
     * 保存建筑物
     */
    public static boolean modifyBuild(Build build) {
        // Stamps the modify time, saves to the database, then moves the building to the front of
        // the cached list. A null build counts as success with nothing done, and any exception
        // yields false, though a save that already happened stays in the database.
        boolean flag = false;
        if (build == null) {
            flag = true;
        } else {
            try {
                build.setModifyTime(DateHelper.getDefaultDate(System.currentTimeMillis()));
                Build oldBuild = DbOperations.getBuild(build.getBuildId());
                DbOperations.saveBuild(build);
                if (oldBuild == null) {
                    listBuild.add(0, build);
                } else {
                    // A building already in the database must also be indexed, otherwise unboxing
                    // null throws and false is returned. Because index is an int, remove drops by
                    // position, not by object.
                    int index = hashMapBuild.get(build.getBuildId());
                    listBuild.remove(index);
                    listBuild.add(0, build);
                }

              // Every position after the moved entry shifts, so the whole map is rebuilt. Example:
              // [A,B,C] saving C removes index 2 and inserts at 0, giving [C,A,B] with C=0, A=1,
              // B=2.
              for (int i = 0; i < listBuild.size(); i++) {
                    Build b = listBuild.get(i);
                    hashMapBuild.put(b.getBuildId(), i);
                }
                flag = true;
            } catch (Exception ex) {
                flag = false;
            }
        }

        return flag;
    }
    /**
     * 删除朋友
     */
    public static boolean deleteFriend(String friendId) {
        // Deletes from the database and the cached list only for an indexed id; an unknown id
        // unboxes null, throws, and returns false without touching the database.
        boolean flag = false;
        try {
            int index = hashMapFriend.get(friendId);
            if (index > -1) {
                DbOperations.deleteFriendById(friendId);
                listFriend.remove(index);
                // The removed id is dropped and the rest re-indexed, e.g. [A,B,C] deleting A
                // leaves [B,C] with B=0, C=1.
                hashMapFriend.remove(friendId);
                for (int i = 0; i < listFriend.size(); i++) {
                    Friend friend = listFriend.get(i);
                    hashMapFriend.put(friend.getFriendId(), i);
                }
            }
            flag = true;
        } catch (Exception ex) {
            flag = false;
        }
        return flag;
    }

    /**
     * 保存朋友
     */
    public static boolean modifyFriend(Friend friend) {
        // Saves the friend, then updates the cache: a new friend or one whose modify time changed
        // moves to the front with a full re-index, while an unchanged modify time replaces the
        // entry at the same index, so the map stays valid without rebuilding.
        boolean flag = false;
        if (friend == null) {
            flag = true;
        } else {
            try {
                Friend oldFriend = DbOperations.getFriendById(friend.getFriendId());
                DbOperations.saveFriend(friend);
                // The stored record's modify time must be non-null here, or equals throws and the
                // catch path runs.
                if (oldFriend == null || !oldFriend.getModifyTime().equals(friend.getModifyTime())) {
                    if (oldFriend == null) {
                        listFriend.add(0, friend);
                    } else {
                        int index = hashMapFriend.get(friend.getFriendId());
                        listFriend.remove(index);
                        listFriend.add(0, friend);
                    }
                    for (int i = 0; i < listFriend.size(); i++) {
                        Friend f = listFriend.get(i);
                        hashMapFriend.put(f.getFriendId(), i);
                    }
                } else {
                    int index = hashMapFriend.get(friend.getFriendId());
                    listFriend.remove(index);
                    listFriend.add(index, friend);
                }
                flag = true;
            } catch (Exception ex) {
                // Nulling the list on failure makes the next getAllFriend reload it from the
                // database and rebuild the map.
                listFriend = null;
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 获取某一栋建筑
     */
    public static Build getBuild(String buildId) {
        // Falls back to a new empty Build rather than null when the id is not indexed or the list
        // was never loaded, since both cases throw inside the try.
        Build result = new Build();
        try {
            int index = hashMapBuild.get(buildId);
            result = listBuild.get(index);
        } catch (Exception ex) {
        }

        return result;
    }

    /**
     * 获取所有建筑
     */
    public static List<Build> getAllBuild() {
        List<Build> result;
        // Loads from the database only when the cache is absent or empty, starting a fresh map so
        // ids from an earlier list cannot linger.
        if (MyApplication.listBuild == null || MyApplication.listBuild.size() <= 0) {
            hashMapBuild = new HashMap<>();
            MyApplication.listBuild = DbOperations.getAllBuilds();
            for (int i = 0; i < MyApplication.listBuild.size(); i++) {
                Build build = MyApplication.listBuild.get(i);
                hashMapBuild.put(build.getBuildId(), i);
            }
            result = MyApplication.listBuild;
        } else {
            result = MyApplication.listBuild;
        }
        return result;
    }
    /**
     * 获取所有朋友
     */
    public static List<Friend> getAllFriend() {
        List<Friend> result;
        // Unlike buildings, the threshold is one entry, so a cache holding zero or one friend is
        // re-read from the database on each call; a null result becomes an empty list with an
        // empty map.
        if (MyApplication.listFriend == null || MyApplication.listFriend.size() <= 1) {
            hashMapFriend = new HashMap<String, Integer>();
            MyApplication.listFriend = DbOperations.getFriends();
            if (MyApplication.listFriend == null) {
                MyApplication.listFriend = new ArrayList<Friend>();
                result = MyApplication.listFriend;
            } else {
                for (int i = 0; i < MyApplication.listFriend.size(); i++) {
                    Friend friend = MyApplication.listFriend.get(i);
                    hashMapFriend.put(friend.getFriendId(), i);
                }
                result = MyApplication.listFriend;
            }

        } else {
            result = MyApplication.listFriend;
        }
        return result;
    }

    /**
     * 获取用户信息
     */
    public static UserModel getUser_2() {
        // Returns the cached user, or rebuilds it from the keys sharedLogin writes when
        // shared_user_id is present; with no stored id it returns null. Points and money are kept
        // as text, so 15 and 2.5 round-trip through "15" and "2.5"; a value that fails to parse
        // lands in the empty catch and null is returned.
        UserModel user = null;
        try {
            if (MyApplication.user != null) {
                user = MyApplication.user;
            } else {
                //判断是否存在
                String id = MyApplication.appConfig.getString("shared_user_id", "");
                if (!TextUtils.isEmpty(id)) {
                    MyApplication.user = new UserModel();
                    MyApplication.user.setUserId(id);
                    MyApplication.user.setMobile(appConfig.getString("shared_user_mobile", ""));
                    MyApplication.user.setNickName(appConfig.getString("shared_user_nickname", ""));
                    MyApplication.user.setToken(appConfig.getString("shared_user_token", ""));
                    MyApplication.user.setPhoto(appConfig.getString("shared_user_photo", ""));
                    MyApplication.user.setRongCloudToken(appConfig.getString("shared_user_rongcloud_token", ""));
                    MyApplication.user.setPhotoName(appConfig.getString("shared_user_photo_name", ""));
                    MyApplication.user.setQrCode(appConfig.getString("shared_user_qr_code", ""));
                    MyApplication.user.setGetPoints(Integer.parseInt(appConfig.getString("shared_user_points", "0")));
                    MyApplication.user.setGetMoney(Double.parseDouble(appConfig.getString("shared_user_money", "0")));
                    MyApplication.user.setStoreId(appConfig.getString("shared_user_storeid",""));
                    MyApplication.user.setStoreLogo(appConfig.getString("shared_user_storelogo",""));
                    MyApplication.user.setStoreName(appConfig.getString("shared_user_storename",""));
                    user = MyApplication.user;
                }
            }
        } catch (Exception e) {
        }
        return user;
    }

    /**
     * 保存用户信息
     */
    public static void sharedLogin(UserModel user) {
        // The user must be non-null. Caches the user and token in memory and writes each field
        // under the same keys getUser_2 reads back; commit writes synchronously before returning.
        MyApplication.user = user;
        MyApplication.appToken = user.getToken();
        SharedPreferences.Editor editor = appConfig.edit();
        editor.putString("shared_user_id", user.getUserId());
        editor.putString("shared_user_mobile", user.getMobile());
        editor.putString("shared_user_nickname", user.getNickName());
        editor.putString("shared_user_photo", user.getPhoto());
        editor.putString("shared_user_token", user.getToken());
        editor.putString("shared_user_rongcloud_token", user.getRongCloudToken());
        editor.putString("shared_user_photo_name", user.getPhotoName());
        editor.putString("shared_user_qr_code", user.getQrCode());
        editor.putString("shared_user_points", user.getGetPoints() + "");
        editor.putString("shared_user_money", user.getGetMoney() + "");
        editor.putString("shared_user_storeid", user.getStoreId());
        editor.putString("shared_user_storelogo", user.getStoreLogo());
        editor.putString("shared_user_storename", user.getStoreName());
        editor.commit();
    }

    /**
     * 清除用户
     */
    public static void cleanLogin() {
        // Clears every key in app_config, not only the user fields, so values stored there through
        // sharedPut are removed too.
        MyApplication.user = null;
        MyApplication.appToken = "";
        SharedPreferences.Editor editor = MyApplication.appConfig.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 保存指定信息
     */
    public static void sharedPut(String key, String val) {
        // Dropping the cached user forces the next getUser_2 to rebuild from preferences, so a
        // changed key such as shared_user_nickname is picked up.
        MyApplication.user = null;
        SharedPreferences.Editor editor = MyApplication.appConfig.edit();
        editor.putString(key, val);
        editor.commit();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // initSysData runs first because it sets mInstance and appConfig, which getInstance, the
        // preference helpers and getParams_2 rely on.
        initSysData();
        //初始化错误处理
        initCrashHandler();
        //初始化图片配置
        this.initImageLoader();
    }

    private void initImageLoader() {
        // Memory cache limited to 4 MB (4 × 1024 × 1024 = 4,194,304 bytes) keeping one size per
        // image; disk files are named by the MD5 of the image URI and capped at 500 files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this)
                .memoryCache(new LruMemoryCache(
                        4 * 1024 * 1024))
                .memoryCacheSize(4 * 1024 * 1024)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCache(new UnlimitedDiskCache(
                        ImageLoaderEx.getCacheDir(this)))
                .diskCacheFileCount(500)
                .build();

        ImageLoader.getInstance().init(config);
    }

    /**
     * 获取手机相关参数信息
     */
    private static String getClientInfo() {
        // Resolves the client description in three steps: the in-memory JSON, then the value
        // SharedHelper holds under client_cache_key, and only if both are empty a fresh JSON built
        // from package and device data, which is then stored under that key for later calls.
        String client = "";
        if (!TextUtils.isEmpty(MyApplication.jsonClient)) {
            client = MyApplication.jsonClient;
        } else {
            //首先判断是否已经位客户端赋值
            if (SharedHelper.contains("client_cache_key")) {
                MyApplication.jsonClient = SharedHelper.get("client_cache_key", "").toString();
                if (!TextUtils.isEmpty(MyApplication.jsonClient)) {
                    client = MyApplication.jsonClient;
                    return client;
                }
            }
            // Needs mInstance from initSysData. If the package lookup fails, both version fields
            // become empty strings instead of the method failing.
            Context context = mInstance.getApplicationContext();
            PackageManager packageManager = null;
            PackageInfo packageInfo = null;
            packageManager = context.getPackageManager();
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 1);
            } catch (PackageManager.NameNotFoundException e) {
                packageInfo = null;
                e.printStackTrace();
            }

            // Manufacturer and model are joined by one space, e.g. manufacturer X and model Y give
            // "X Y".
            String model = MessageFormat.format("{0} {1}", android.os.Build.MANUFACTURER, android.os.Build.MODEL);
            String osVersion = android.os.Build.VERSION.RELEASE;
            ClientModel clientModel = new ClientModel();
            clientModel.setAppType(1);
            clientModel.setAppVersionName(packageInfo == null ? "" : packageInfo.versionName);
            clientModel.setAppVersionNo(packageInfo == null ? "" : packageInfo.versionCode + "");
            clientModel.setManufacturer(model);
            clientModel.setOSVersion(osVersion);
            clientModel.setPlatformType(1);
            MyApplication.jsonClient = JSON.toJSONString(clientModel);

            //设置本地缓存
            SharedHelper.put("client_cache_key", MyApplication.jsonClient);

            client = MyApplication.jsonClient;
        }
        return client;
    }

    /**
     * 获取基本参数
     */
    public static RequestParams getParams_2() {
        // Builds the headers each ServiceHandle request sends: form content type, the sign string
        // from resources, the device id, the client JSON and, when one is known, the user token.
        // The token is re-read on each call, so one saved by sharedLogin is used from the next
        // request.
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        params.addHeader("Jd-Pellezo-Sign", mInstance.getResources().getString(R.string.api_sign));
        params.addHeader("Jd-Pellezo-ClientUniqueId", MyApplication.clientUniqueId);
        params.addHeader("Jd-Pellezo-AppClient", getClientInfo());
        MyApplication.appToken = getToken();
        // With no user logged in, or after cleanLogin, the token header is left out.
        if (!TextUtils.isEmpty(MyApplication.appToken)) {
            params.addHeader("Jd-Pellezo-Token", MyApplication.appToken);
        }

        return params;
    }

    /**
     * 获取Token
     */
    private static String getToken() {
        // Prefers the in-memory token and falls back to the stored shared_user_token, giving an
        // empty string when neither exists.
        String result = MyApplication.appToken;
        if (TextUtils.isEmpty(result)) {
            result = appConfig.getString("shared_user_token", "");
        }
        return result;
    }

    /**
     * 获取融云token
     */
    public static String getRongCloudToken() {
        // Returns an empty string whenever no user is cached in memory, even if preferences still
        // hold a token; with a cached user, an empty or null token falls back to the stored one.
        String result = "";
        if (MyApplication.user != null) {
            result = MyApplication.user.getRongCloudToken();
            if (TextUtils.isEmpty(result)) {
                result = appConfig.getString("shared_user_rongcloud_token", "");
            }
        }
        return result;
    }

    /**
     * 初始化融云
     */
    private void initRongcloud() {
        try {
            String packageName = this.getApplicationInfo().packageName;
            String currentProcessName = getCurProcessName(getApplicationContext());
            // Application.onCreate runs in each process of the app, so the SDK is initialised only
            // in the main process and in io.rong.push, while the event listener and custom message
            // type are registered in the main process alone. If the process name cannot be found,
            // the second comparison throws and the empty catch skips all of it.
            if (packageName.equals(currentProcessName) || currentProcessName.equals("io.rong.push")) {
                RongIM.init(this, this.getResources().getString(R.string.rongcloud_key));
                if (packageName.equals(currentProcessName)) {
                    RongCloudEvent.init(this.getApplicationContext());
                    RongIM.registerMessageType(BusinessMessage.class);
                }
            }
        } catch (Exception ex) {

        }
    }

    public static String getCurProcessName(Context context) {

        // Finds this process's name by matching its pid against the running app processes,
        // returning null when no entry matches.
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 初始化系统数据
     */
    private void initSysData() {
        // Order matters: mInstance is set before getDeviceId receives it and before initRongcloud
        // runs, and appConfig before any preference read.
        location = new LocationModel();
        dbUtils = DbUtils.create(this, PELLEZO_DB_NAME);
        //获取宽高
        DisplayMetrics dm = MyApplication.this.getResources().getDisplayMetrics();
        MyApplication.WINDOW_WIDTH = dm.widthPixels;
        MyApplication.WINDOW_HEIGHT = dm.heightPixels;
        mInstance = this;
        //设置终端对象
        MyApplication.appConfig = getSharedPreferences(APP_CONFIG, MODE_PRIVATE);
        //客户端唯一标识
        MyApplication.clientUniqueId = getDeviceId(mInstance);
        // Without a device id the wlan0 MAC address is used instead; if that is also unavailable
        // the id stays null.
        if (TextUtils.isEmpty(MyApplication.clientUniqueId)) {
            MyApplication.clientUniqueId = getMac();
        }

        //初始化融云
        initRongcloud();
    }

    /**
     * 获取手机imei
     */
    private String getDeviceId(Context context) {
        // Any exception from the telephony service, such as a missing permission, is swallowed and
        // an empty string returned; a null from the service is treated the same way by the caller.
        String result = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            result = tm.getDeviceId();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 获取Mac串
     */
    private String getMac() {
        // Reads the wlan0 address file through a shell command and keeps the first line, trimmed;
        // if readLine returns null first the loop ends with macSerial still null, and an
        // IOException is printed and also yields null.
        String str = "";
        String macSerial = null;
        try {
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }

    /**
     * 错误处理
     */
    private void initCrashHandler() {
        try {
            // The crash handler is installed unless the is_test string resource is exactly "true";
            // an exception here lands in the empty catch and skips it.
            String test = this.getResources().getString(R.string.is_test);
            if (!test.equals("true")) {
                CrashHandler.getInstance().init(getApplicationContext());
            }
        } catch (Exception ex) {

        }
    }
}
