/*
 * Shows one landmark as a card dialog, with a photo, a short author label, text, address and time,
 * and opens a full details screen when the card is tapped. setLandmarkData must be called before
 * the card is clicked, because the click handler reads the landmark, id list and index it stores.
 * Tapping the photo, the bottom bar or the more button all follow the same path: the dialog
 * dismisses itself and starts LandmarkDetailsActivity with those three values in a Bundle. The
 * image URL is assembled from a stored API base, a per-user photo directory format string and the
 * first picture file, then loaded through Glide.
 */
package com.pellezo.me.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.me.R;
import com.pellezo.me.activity.LandmarkDetailsActivity;
import com.pellezo.me.common.Common;
import com.pellezo.me.domain.LandmarkModel;

import java.text.MessageFormat;
import java.util.ArrayList;

public class LandmarkDetailsView extends Dialog {
    private final String TAG = LandmarkDetailsView.class.getSimpleName();
    private Context mContext;

    private ImageView iv_landmark;
    private TextView tv_nick_name;
    private TextView tv_content;
    private TextView tv_address;
    private TextView tv_time;
    private TextView btn_more;
    private RelativeLayout rl_bottom;

    /**
     * These three fields are the state shared between setLandmarkData and showLandmarkDetails.
     */
    private LandmarkModel landmarkModel;
    private ArrayList<String> listLandmarkId;
    private int currentIndex;

    /**
     * The content view has to be set before initView, because initView looks the child views up in
     * it.
     */
    public LandmarkDetailsView(Context context) {
        super(context, R.style.default_dialog);
        setContentView(R.layout.view_landmark_details);
        mContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void bindListener() {
        MyOnClickListener clickListener = new MyOnClickListener(this);

        rl_bottom.setOnClickListener(clickListener);
        btn_more.setOnClickListener(clickListener);
        iv_landmark.setOnClickListener(clickListener);
    }

    /**
     * Builds a one- or two-character label from a nickname. If the first character is Chinese it
     * alone is returned; otherwise if the second is Chinese that one is returned; otherwise the
     * first two characters, the first upper-cased. For example "tom" gives "To", and a
     * one-character or empty name is returned unchanged. A null name throws at length().
     */
    private String getNickName(String nickName) {
        if (nickName.length() > 1) {
            String s1 = nickName.substring(0, 1);
            if (Common.isContainChinese(s1)) {
                return s1;
            } else {
                String s2 = nickName.substring(1, 2);
                if (Common.isContainChinese(s2)) {
                    return s2;
                } else {
                    return MessageFormat.format("{0}{1}", s1.toUpperCase(), s2);
                }
            }
        }
        return nickName;
    }

    private void initView() {
        iv_landmark = (ImageView) findViewById(R.id.iv_landmark);
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_time = (TextView) findViewById(R.id.tv_time);
        btn_more = (TextView) findViewById(R.id.btn_more);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        bindListener();
    }

    final void showLandmarkDetails() {
        // Dismisses before starting the activity so the card does not remain over the new screen.
        dismiss();
        Bundle bundle = new Bundle();
        bundle.putString("landmark_id", landmarkModel.getLandmarkId());
        bundle.putInt("current_index", currentIndex);
        bundle.putStringArrayList("list_landmark", listLandmarkId);
        UIHelper.startActivity(mContext, LandmarkDetailsActivity.class, bundle);
    }

    public void setLandmarkData(LandmarkModel landmarkModel,
                                ArrayList<String> listLandmarkId, int currentIndex) {
        // Any exception, such as a null nickname or an empty picture list, is logged and ends the
        // update, leaving later views with their previous text.
        try {
            // Stored before anything that can throw, so clicks still carry the new id list and
            // index even when the rendering below fails.
            this.landmarkModel = landmarkModel;
            this.listLandmarkId = listLandmarkId;
            this.currentIndex = currentIndex;

            String s = MessageFormat.format("{0}...:",
                    getNickName(landmarkModel.getUserNickName()));
            // Only the first picture is shown; an empty list throws here and is caught below.
            String filePath = landmarkModel.getPicFiles().get(0);
            String format = mContext.getResources().getString(R.string.landmark_photo_dir);
            String strPhotoDir = MessageFormat.format(format, landmarkModel.getUserId());
            String path = SharedHelper.getString("PARAM_API_URL");
            // Joins base, directory and file as base + dir + "/" + file; base and dir are
            // concatenated with no separator, so the stored base or the formatted directory must
            // supply one.
            String s1 = MessageFormat.format("{0}{1}/{2}", path, strPhotoDir, filePath);

            // Loads a 10% thumbnail first and uses the same placeholder for loading and failure,
            // without animation or transformation.
            Glide
                    .with(mContext)
                    .load(Uri.parse(s1))
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .dontTransform()
                    .placeholder(R.mipmap.ic_list_default_lightgray_small)
                    .error(R.mipmap.ic_list_default_lightgray_small)
                    .into(iv_landmark);

            tv_nick_name.setText(s);
            tv_content.setText(landmarkModel.getLandmarkContent());
            tv_address.setText(landmarkModel.getDetailAddress());
            tv_time.setText(landmarkModel.getDisplayTime());
        } catch (Exception e) {
            MyLog.e(TAG, e.getMessage());
        }
    }

    @Override
    public void show() {
        // The width override comes after super.show(), so the dialog is already showing when its
        // window attributes are updated.
        super.show();

        Window window = getWindow();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets the dialog to 80% of the screen width, for example 864 px on a 1080 px wide
        // display; height is left as the style defines it.
        params.width = (int) (display.getWidth() * 0.8);
        window.setAttributes(params);
    }

    /**
     * One instance is shared by all three clickable views, so each tap takes the same route into
     * showLandmarkDetails.
     */
    class MyOnClickListener implements View.OnClickListener {
        final LandmarkDetailsView owner;

        MyOnClickListener(LandmarkDetailsView landdetailsview) {
            owner = landdetailsview;
        }

        @Override
        public void onClick(View v) {
            owner.showLandmarkDetails();
        }
    }
}
