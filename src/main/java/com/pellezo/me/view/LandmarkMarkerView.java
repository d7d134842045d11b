/*
 * Draws a map marker view in one of two forms: a small plain marker, or a full marker framing a
 * picture loaded from a path or URL. initView inflates the layout, sets up an xUtils BitmapUtils
 * loader with default images, and chooses the form from isSmallMarker, which must be set before
 * initView runs. The public setters then change the background frame, the picture margins or the
 * displayed image.
 */
package com.pellezo.me.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pellezo.framework.widget.RoundedImageView;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;

public class LandmarkMarkerView extends BaseMarkerView {
    private final String TAG = MomentDetailsView.class.getSimpleName();
    private Context mContext;
    /**
     * Read only inside initView, so changing the form afterwards has no visible effect.
     */
    private boolean isSmallMarker;
    private String filePath;

    private RelativeLayout rl_wrap;
    private RelativeLayout rl_landmark_name;
    private TextView tv_landmark_name;
    private RelativeLayout rl_marker;
    private RoundedImageView iv_marker;
    private RelativeLayout rl_marker_small;

    private BitmapUtils bitmapUtils;

    public LandmarkMarkerView(Context context) {
        this(context, null);
    }

    public LandmarkMarkerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The XML-style constructors leave isSmallMarker false and filePath null, giving the full form
     * with no picture loaded.
     */
    public LandmarkMarkerView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public LandmarkMarkerView(Context context, String filePath, boolean isSmallMarker) {
        super(context);
        mContext = context;
        this.filePath = filePath;
        this.isSmallMarker = isSmallMarker;
        initView();
    }

    public LandmarkMarkerView(Context context, boolean isSmallMarker) {
        super(context);
        mContext = context;
        this.isSmallMarker = isSmallMarker;
        initView();
    }

    private void initView() {
        bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDefaultLoadingImage(R.mipmap.ic_dynamic_default);
        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.ic_dynamic_default);
        // RGB_565 stores pixels in two bytes without alpha, halving memory compared with ARGB_8888
        // for these icons.
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.view_landmark_marker, null);
        this.addView(v);

        rl_wrap = (RelativeLayout) v.findViewById(R.id.rl_wrap);
        rl_landmark_name = (RelativeLayout) v.findViewById(R.id.rl_landmark_name);
        tv_landmark_name = (TextView) v.findViewById(R.id.tv_landmark_name);
        iv_marker = (RoundedImageView) v.findViewById(R.id.iv_marker);
        rl_marker_small = (RelativeLayout) v.findViewById(R.id.rl_marker_small);
        rl_marker = (RelativeLayout) v.findViewById(R.id.rl_marker);
        rl_marker.setBackgroundResource(R.mipmap.ic_landmark);

        // Starts from the small form; the block below switches to the full form when isSmallMarker
        // is false.
        rl_wrap.setVisibility(View.GONE);
        rl_marker_small.setVisibility(View.VISIBLE);
        rl_landmark_name.setVisibility(View.GONE);

        if (!isSmallMarker) {
            rl_wrap.setVisibility(View.VISIBLE);
            rl_marker_small.setVisibility(View.GONE);
            // A null or empty path leaves the picture at whatever the layout shows, since no load
            // is started.
            if (!TextUtils.isEmpty(filePath)) {
                setMarkerIcon(filePath);
            }
        }
    }

    /**
     * Swaps the marker frame and moves the picture inside it with margins of 3, 7, 3 and 15 dp
     * (left, top, right, bottom), converted to pixels by Common.dip2px.
     */
    public void setBackground(int resId) {
        if (rl_marker != null) {
            rl_marker.setBackgroundResource(resId);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_marker.getLayoutParams();
            params.setMargins(Common.dip2px(mContext, 3.0F), Common.dip2px(mContext, 7.0F), Common.dip2px(mContext, 3.0F), Common.dip2px(mContext, 15.0F));
            iv_marker.setLayoutParams(params);
        }
    }

    public void setMarkerIcon(Bitmap bitmap) {
        iv_marker.setImageBitmap(bitmap);
    }

    public void setMarkerIcon(String filePath) {
        this.filePath = filePath;
        Log.i(TAG, filePath);
        // Loading is asynchronous, showing the default image while loading and on failure.
        bitmapUtils.display(iv_marker, filePath);
    }

    public void setMarkerText(String msg) {

    }

}
