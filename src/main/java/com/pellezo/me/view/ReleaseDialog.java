/*
 * A full-screen chooser dialog that opens a publishing screen once the storage write permission is
 * granted. The moment button and the ll_release area call release(0). The landmark button calls
 * release(1), unless a SharedHelper flag still reads "false"; in that case it shows
 * ActivityIntroduceDialog instead. Tapping ll_wrap or outside the dialog closes it, and a granted
 * release also closes it.
 */
package com.pellezo.me.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.pellezo.framework.camera.NewCameraActivity;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.activity.MomentReleaseActivity;
import com.pellezo.me.common.MyApplication;

public class ReleaseDialog extends Dialog {
    private static final String TAG = ReleaseDialog.class.getSimpleName();
    private LinearLayout ll_wrap;
    private LinearLayout ll_release;
    private TextView btn_moment;
    private TextView btn_landmark;
    Context mContext;

    public ReleaseDialog(Context context) {
        super(context, R.style.transparent_dialog);
        setContentView(R.layout.view_release);

        this.mContext = context;
        initView();
    }

    private void initView() {
        ll_wrap = (LinearLayout) this.findViewById(R.id.ll_wrap);
        ll_release = (LinearLayout) this.findViewById(R.id.ll_release);
        btn_moment = (TextView) findViewById(R.id.btn_moment);
        btn_landmark = (TextView) findViewById(R.id.btn_landmark);

        btn_moment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                release(0);
            }
        });

        btn_landmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The default "false" also covers a key that was never stored, so the intro dialog
                // appears until another value is stored under that key.
                String isFirstOpen = SharedHelper.get("shared_is_first_open_landmar", "false").toString();
                if(isFirstOpen.equals("false")) {
                    new ActivityIntroduceDialog(mContext).show();
                    // This dialog closes right after the intro opens, and no release happens on
                    // this tap.
                    dismiss();
                } else {
                    release(1);
                }
            }
        });

        ll_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release(0);
            }
        });

        ll_wrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(true);
    }

    /**
     * Opens MomentReleaseActivity (a store: the camera) with typeCode as business_type_code only after
     * WRITE_EXTERNAL_STORAGE is granted. On denial a toast is shown and the dialog stays open.
     */
    final void release(final int typeCode) {
        // The permission result arrives later through the subscription, as a single granted
        // Boolean for the request.
        RxPermissions.getInstance(mContext).request(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        }).subscribe(granted -> {
            if (granted) {
                Bundle bundle = new Bundle();
                bundle.putInt("business_type_code", typeCode);
                // typeCode 1 opens NewCameraActivity and any other value opens
                // MomentReleaseActivity. Both receive the code in the bundle under
                // business_type_code.
                UIHelper.startActivity(mContext, typeCode == 1 ? NewCameraActivity.class : MomentReleaseActivity.class, bundle);
                dismiss();
            } else {
                UIHelper.toastMessage(mContext, "请打开相册访问权限");
            }
        });
    }

    /**
     * Lets other code start the moment path, the same as tapping btn_moment.
     */
    public void releaseMoment() {
        release(0);
    }

    private void startAnimation() {
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // After super.show(), sizes the window to the app's stored height and width so the dialog
        // covers the screen.
        params.height = MyApplication.WINDOW_HEIGHT;
        params.width = MyApplication.WINDOW_WIDTH;
        dialogWindow.setAttributes(params);
        startAnimation();
    }
}
