/*
 * Shows one page of a moment's appends: the append text when there are no pictures, or otherwise
 * the first thumbnail, loaded through ImageLoaderEx, plus a picture-count badge. The owner sets
 * appends, momentId and picType through the setters before the view is created, since onCreateView
 * reads them only once. Tapping the picture area opens MommentPicActivity through
 * MomentPicClickListener.
 */
package com.pellezo.me.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.framework.widget.CropHeadImageView;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;
import com.pellezo.me.common.ImageLoaderEx;
import com.pellezo.me.domain.MomentAppendsModel;

public class MomentPicFragment extends Fragment {
    private RelativeLayout picLayout;
    private ImageView picNumView;
    private TextView contentText;
    private ImageLoaderEx imageLoader;
    /**
     * Starts as an empty model, so onCreateView has an object to read even when setAppends is
     * never called.
     */
    private MomentAppendsModel appends = new MomentAppendsModel();
    private String momentId;
    private CropHeadImageView picView;
    /**
     * Empty by default, which selects the append-picture URL; only the exact string "not" selects
     * Common.getMomentPicUrl.
     */
    private String picType = "";

    public static MomentPicFragment newInstance() {
        MomentPicFragment momentPicFragment = new MomentPicFragment();
        return momentPicFragment;
    }

    /**
     * 显示图片数量
     */
    private void showPicNumber(int picNumber) {
        // Only counts 2 through 9 have a badge icon; a count of 10 or more matches no case and
        // leaves the badge background as laid out.
        switch (picNumber) {
            case 2:
                picNumView.setBackgroundResource(R.mipmap.ic_filter_2_white_24dp);
                break;

            case 3:
                picNumView.setBackgroundResource(R.mipmap.ic_filter_3_white_24dp);
                break;

            case 4:
                picNumView.setBackgroundResource(R.mipmap.ic_filter_4_white_24dp);
                break;

            case 5:
                picNumView.setBackgroundResource(R.mipmap.ic_filter_5_white_24dp);
                break;

            case 6:
                picNumView.setBackgroundResource(R.mipmap.ic_filter_6_white_24dp);
                break;

            case 7:
                picNumView.setBackgroundResource(R.mipmap.ic_filter_7_white_24dp);
                break;

            case 8:
                picNumView.setBackgroundResource(R.mipmap.ic_filter_8_white_24dp);
                break;

            case 9:
                picNumView.setBackgroundResource(R.mipmap.ic_filter_9_white_24dp);
                break;
        }
    }

    public void setAppends(MomentAppendsModel appendsModel) {
        this.appends = appendsModel;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_moment, container, false);
        imageLoader = new ImageLoaderEx(R.mipmap.ic_particular_default_lightgray);

        contentText = (TextView) viewRoot.findViewById(R.id.tv_nullpiccontent);
        picLayout = (RelativeLayout) viewRoot.findViewById(R.id.rl_pic);
        picNumView = (ImageView) viewRoot.findViewById(R.id.iv_picnum);
        picView = (CropHeadImageView) viewRoot.findViewById(R.id.iv_img);

        // When PicFiles is null or empty, only the append text is shown, no image is loaded and
        // the badge is left as laid out.
        if (appends.getPicFiles() == null || appends.getPicFiles().size() == 0) {
            contentText.setText(appends.getAppendContent());
        } else {
            contentText.setVisibility(View.GONE);

            // A single picture gets no count badge; with 3 pictures the badge shows the filter_3
            // icon.
            if (appends.getPicFiles().size() > 1) {
                showPicNumber(appends.getPicFiles().size());
            }

            if (picType.equals("not")) {
                // Only the first thumbnail entry is used, so ThunbernailPicFiles must have at
                // least one entry whenever PicFiles does; otherwise get(0) throws.
                imageLoader.imageLoad(Common.getMomentPicUrl(momentId, appends.getThunbernailPicFiles().get(0)), picView);
            }
            else {
                imageLoader.imageLoad(Common.getMomentAppendPicUrl(momentId, appends.getThunbernailPicFiles().get(0)), picView);
            }
        }

        // Attached in the text-only case too, so tapping the text also opens the picture activity.
        picLayout.setOnClickListener(new MomentPicClickListener(this));

        return viewRoot;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
