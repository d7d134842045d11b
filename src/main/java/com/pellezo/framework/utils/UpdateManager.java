/*
 * Compares the server's newest version with the installed package and, when the server's is newer,
 * builds the update prompt through UIHelper.showDialog; the download is left to whatever app
 * handles the link. The manager holds no state beyond its single instance, so each check reads
 * MyApplication.appVersion afresh.
 */
package com.pellezo.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pellezo.framework.model.UpdateModel;
import com.pellezo.me.callback.DialogCallback;
import com.pellezo.me.common.MyApplication;
import com.rey.material.app.Dialog;

import java.text.MessageFormat;

/**
 * App version check. The server's newest version is MyApplication.appVersion (StartActivity
 * stores it from URLS.COMMON_APP_UPDATE); it is newer when its Version is above the package's
 * versionCode. The update dialog shows the version name and log, and "立即更新" opens the
 * version's DownloadUrl; a forced version has no "以后再说".
 */
public class UpdateManager {
    private static UpdateManager updateManager;

    /**
     * Created lazily on the first call and then kept for the rest of the process.
     */
    public static UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    /**
     * @param showDialog offers a newer version in the update dialog
     * @param silent     says nothing when the app is up to date
     */
    public void checkAppUpdate(Context context, boolean showDialog, boolean silent) {
        UpdateModel version = MyApplication.appVersion;
        // Example: installed versionCode 12 and server Version 13 means an update; 13 against 13
        // counts as up to date. A missing server version is also treated as up to date.
        if (version != null && CommonHelper.getPackage().versionCode < version.getVersion()) {
            // With showDialog false, a newer version is found but nothing is shown, not even a
            // toast.
            if (showDialog) {
                showUpdateDialog(context, version);
            }
        } else if (!silent) {
            UIHelper.toastMessage(context, "当前已是最新版本");
        }
    }

    public void showUpdateDialog(final Context context, final UpdateModel version) {
        // A null or empty log becomes "", so the message then ends with the version line and a
        // bare line break.
        String log = TextUtils.isEmpty(version.getUpdateLog()) ? "" : version.getUpdateLog();
        String message = MessageFormat.format("发现新版本V{0}\n{1}", version.getVersionName(), log);
        // An empty cancel text hides that action, which is how a forced update leaves only the
        // update button.
        UIHelper.showDialog(context, message, version.getIsForce() ? "" : "以后再说", "立即更新", new DialogCallback() {
            @Override
            public void ok(Dialog dialog) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl()));
                // The context may not be an Activity, so the view intent is started in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onCancel(Dialog dialog) {
            }
        });
    }
}
