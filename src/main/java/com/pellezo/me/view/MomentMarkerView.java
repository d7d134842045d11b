/*
 * Builds a map marker view by inflating view_moment_marker, adding it as a child, and showing
 * either a large framed layout (rl_wrap) or a small one (rl_marker_small). Every constructor ends
 * in initView, which reads three strings from SharedHelper and, when a GridMarkerModel was passed
 * in, sets the layout and shows cached badge images in the two top corners. With no model the
 * large layout is shown, and the boolean constructor can then switch to the small one. Callers
 * fill the marker with setMarkerIcon and may change its frame or badges with setBackground,
 * setMarkerHot and showWelcome.
 */
package com.pellezo.me.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pellezo.framework.model.GridMarkerModel;
import com.pellezo.framework.utils.ImageCacheHelper;
import com.pellezo.framework.utils.SharedHelper;
import com.pellezo.framework.widget.RoundedImageView;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;
import com.pellezo.me.common.SysEnums.EnumYesNo;

import java.text.MessageFormat;

public class MomentMarkerView extends BaseMarkerView {
    private static final String TAG = MomentMarkerView.class.getSimpleName();
    /**
     * Each constructor sets this before calling initView, because initView inflates the layout
     * through it.
     */
    private Context mContext;
    private RelativeLayout rl_wrap, rl_marker, rl_marker_small;
    private RoundedImageView iv_marker;
    /**
     * Set only by the (Context, GridMarkerModel) constructor, and read only in initView.
     */
    private GridMarkerModel gridMarker;
    private ImageView iv_hot, iv_welcome;
    /**
     * Directory parts of the badge image URLs, read from SharedHelper on each initView.
     */
    private String leftTopMarkerDir, rightTopMarkerDir;
    private String baseApi;

    public MomentMarkerView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public MomentMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MomentMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public MomentMarkerView(Context context, GridMarkerModel gridMarker) {
        super(context);
        this.mContext = context;
        // Must be assigned before initView, which chooses the layout and badges from it during
        // construction.
        this.gridMarker = gridMarker;
        initView();
    }

    /**
     * The older marker path (business/Moment): a plain marker, small or large, whose badges are
     * set afterwards with setMarkerHot and showWelcome.
     */
    public MomentMarkerView(Context context, boolean isSmall) {
        // this(context) runs initView with no model, which shows the large layout, and isSmall =
        // true switches to the small one. With false the large layout stays.
        this(context);
        if (isSmall) {
            rl_wrap.setVisibility(View.GONE);
            rl_marker_small.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        leftTopMarkerDir = SharedHelper.getString("PARAM_MARK_TOPLEFT_PIC_PATH");
        rightTopMarkerDir = SharedHelper.getString("PARAM_MARK_TOPRIGHT_PIC_PATH");
        baseApi = SharedHelper.getString("PARAM_API_URL");

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the root element's layout_ attributes are not applied. The
        // view is attached by addView at the end of initView.
        View view = mInflater.inflate(R.layout.view_moment_marker, null);
        rl_wrap = (RelativeLayout) view.findViewById(R.id.rl_wrap);
        iv_marker = (RoundedImageView) view.findViewById(R.id.iv_marker);
        rl_marker_small = (RelativeLayout) view.findViewById(R.id.rl_marker_small);
        iv_hot = (ImageView) view.findViewById(R.id.iv_hot);
        iv_welcome = (ImageView) view.findViewById(R.id.iv_welcome);
        rl_marker = (RelativeLayout) view.findViewById(R.id.rl_marker);
        // Default frame for the marker icon. setBackground replaces it later.
        rl_marker.setBackgroundResource(R.mipmap.ic_dynamic);

        // These defaults stand when a model is given but is not large: hot badge hidden, small
        // layout shown.
        iv_hot.setVisibility(View.GONE);
        rl_wrap.setVisibility(View.GONE);
        rl_marker_small.setVisibility(View.VISIBLE);

        if(gridMarker != null) {
            if (gridMarker.getIsLargeMarker()) { //判断当前格子的类型，如果是大格子类型
                rl_wrap.setVisibility(View.VISIBLE);
                rl_marker_small.setVisibility(View.GONE);

                if (gridMarker.getMarkTopLeftPicFlag() == EnumYesNo.Yes.getValue()) {
                    // Joined as base + dir + "/" + file, with no separator between the first two.
                    // For example, base "A", dir "B" and file "C" give "AB/C".
                    String imgPath = MessageFormat.format("{0}{1}/{2}", baseApi, leftTopMarkerDir,
                            gridMarker.getMarkTopLeftPicFile());
                    // Only an already cached bitmap is used. On a cache miss nothing is fetched,
                    // and the badge keeps its earlier visibility.
                    Bitmap bitmap = ImageCacheHelper.getCacheBitmap(imgPath);
                    if (bitmap != null) {
                        iv_welcome.setVisibility(View.VISIBLE);
                        iv_welcome.setImageBitmap(bitmap);
                    }
                }
                if (gridMarker.getMarkTopRightPicFlag() == EnumYesNo.Yes.getValue()) {
                    String imgPath = MessageFormat.format("{0}{1}/{2}", baseApi, rightTopMarkerDir,
                            gridMarker.getMarkTopRightPicFile());
                    Bitmap bitmap = ImageCacheHelper.getCacheBitmap(imgPath);
                    if (bitmap != null) {
                        iv_hot.setVisibility(View.VISIBLE);
                        iv_hot.setImageBitmap(bitmap);
                    }
                }
            }
        } else {
            // With no model the large layout is shown.
            rl_wrap.setVisibility(View.VISIBLE);
            rl_marker_small.setVisibility(View.GONE);
        }

        addView(view);
    }

    /**
     * Swaps rl_marker's frame drawable and sets iv_marker's margins (left, top, right, bottom) to
     * 3, 7, 3 and 15, each passed through Common.dip2px, which leaves more room under the icon. It
     * takes a resource id, so it overloads View's setBackground(Drawable) and does not override
     * it.
     */
    public void setBackground(int drawableId) {
        if(rl_marker != null) {
            rl_marker.setBackgroundResource(drawableId);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_marker
                    .getLayoutParams();
            params.setMargins(Common.dip2px(mContext, 3), Common.dip2px(mContext, 7),
                    Common.dip2px(mContext, 3), Common.dip2px(mContext, 15));
            iv_marker.setLayoutParams(params);
        }
    }

    public void setMarkerIcon(Bitmap bitmap) {
        iv_marker.setImageBitmap(bitmap);
    }

    /**
     * Always uses the ic_hot resource, replacing any cached badge bitmap set in initView. Passing
     * false hides the badge.
     */
    public void setMarkerHot(boolean isHot) {
        iv_hot.setImageResource(R.mipmap.ic_hot);
        iv_hot.setVisibility(isHot ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the fixed ic_welcome image over any cached top-left badge and shows it. Nothing in this
     * view hides it again.
     */
    public void showWelcome() {
        iv_welcome.setImageResource(R.mipmap.ic_welcome);
        iv_welcome.setVisibility(View.VISIBLE);
    }
}
