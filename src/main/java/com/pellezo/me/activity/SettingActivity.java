/*
 * Settings screen that shows the combined image-cache size and the app version. Taps reset the
 * home-guide flag, open the agreement or feedback pages, clear the cache after a confirmation
 * dialog, or check for an update.
 */
package com.pellezo.me.activity;

import android.view.View;
import android.widget.TextView;

import com.pellezo.database.dao.DbOperations;
import com.pellezo.database.domain.SysData;
import com.pellezo.framework.utils.CommonHelper;
import com.pellezo.framework.utils.FileHelper;
import com.pellezo.framework.utils.ImageCacheHelper;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.framework.utils.UpdateManager;
import com.pellezo.me.R;
import com.pellezo.me.base.BaseActivity;

import java.text.DecimalFormat;
import java.text.MessageFormat;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    TextView cacheView;
    private TextView versionView;
    /**
     * Formats megabyte sizes with exactly two decimals.
     */
    private DecimalFormat sizeFormat = new DecimalFormat("0.00");

    @Override
    public void initView() {
        setContentView(R.layout.activity_setting);

        this.cacheView = (TextView) findViewById(R.id.tv_cache);
        this.versionView = (TextView) findViewById(R.id.tv_version);
    }

    @Override
    public void initData() {
    }

    /** 格式化缓存大小 */
    private String formatCacheSize() {
        // Adds the helper's cache size to the size of the image loader's disk-cache directory.
        // Both divisions truncate. For example, 500000 bytes gives 488 KB and prints "488KB",
        // while 3670016 bytes gives 3584 KB, then 3.5 MB, and prints "3.50MB".
        long cacheSize = ImageCacheHelper.getCacheSize()
                + FileHelper.getFileSizes(com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().getDirectory());
        long kb = cacheSize / 1024;
        if (kb < 1024) {
            return kb + "KB";
        }
        double mb = (double) kb / 1024;
        return sizeFormat.format(mb) + "MB";
    }

    /**
     * 确定清理缓存?
     */
    private void confirmClearCache() {
        UIHelper.showDialog(this.mContext, "确定清理缓存?", "取消", "确定", new UIHelper.AlertDialogOkCancelListener() {
            @Override
            public void onOkListener(Object sender, int requestCode) {
                // Deletes only when an SD card is present. The size is then recomputed, so the
                // label shows what remains.
                if (FileHelper.hasSdCard()) {
                    ImageCacheHelper.deleteCaches(mContext);
                    cacheView.setText(formatCacheSize());
                    UIHelper.toastMessage(mContext, "清理完毕");
                } else {
                    UIHelper.toastMessage(mContext, "没有SD卡");
                }
            }

            @Override
            public void onCancelListener(Object sender, int requestCode) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_help:
                // Sets home_guide to false in both shared preferences and the database, then
                // leaves the screen.
                SharedHelper.put("home_guide", false);
                DbOperations.saveSysData(new SysData("home_guide", "false"));
                finish();
                break;
            case R.id.tv_service:
                UIHelper.startActivity(mContext, AgreementActivity.class);
                break;
            case R.id.tv_opinion:
                UIHelper.startActivity(mContext, OpinionActivity.class);
                break;
            case R.id.tv_clear_cache:
                confirmClearCache();
                break;
            case R.id.tv_version_wrap:
                UpdateManager.getUpdateManager().checkAppUpdate(this, true, false);
                break;
        }
    }

    @Override
    public void fillView() {
        setToolBar("设置");
        String size = formatCacheSize();
        this.cacheView.setText(size);
        // Shows "V" followed by the package's versionName.
        String version = MessageFormat.format("V{0}", CommonHelper.getPackage().versionName);
        this.versionView.setText(version);
    }
}
