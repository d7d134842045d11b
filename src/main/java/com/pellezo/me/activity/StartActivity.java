package com.pellezo.me.activity;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;

import java.text.MessageFormat;
import java.util.concurrent.CountDownLatch;

/**
 * 启动页: loads the server config, syncs the local data and checks the app version, then opens
 * the main screen once the sync and the version check have both answered.
 */
public class StartActivity extends BaseActivity {

    static final String TAG = StartActivity.class.getSimpleName();

    /** Counted down by StartSyncDataCallback and StartVersionCallback. */
    CountDownLatch latch = new CountDownLatch(2);

    @Override
    public void initView() {
        setContentView(R.layout.activity_start);
    }

    @Override
    public void initData() {
        StartLoadRunnable.create(this).run();
        StartSyncRunnable.create(this).run();
        StartCheckRunnable.create(this).run();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        UIHelper.startActivity(mContext, MainActivity.class);
                        finish();
                    }
                });
            }
        }).start();
    }

    @Override
    public void fillView() {
    }

    /** 系统配置 */
    void loadConfig() {
        RequestParams params = MyApplication.getParams_2();
        new HttpUtils().send(HttpMethod.GET, URLS.COMMON_SYS_CONFIG, params, new StartConfigCallback(this));
    }

    /** 同步数据: the builds changed since the last sync */
    void syncData() {
        String timestamp = MyApplication.appConfig.getString("sync_build_timestamp", "0");
        String path = MessageFormat.format("{0}/{1}", URLS.COMMON_SYNC_DATA, timestamp);
        RequestParams params = MyApplication.getParams_2();
        new HttpUtils().send(HttpMethod.GET, path, params, new StartSyncDataCallback(this));
    }

    /** 版本检查 */
    void checkUpdate() {
        RequestParams params = MyApplication.getParams_2();
        new HttpUtils().send(HttpMethod.GET, URLS.COMMON_APP_UPDATE, params, new StartVersionCallback(this));
    }
}
