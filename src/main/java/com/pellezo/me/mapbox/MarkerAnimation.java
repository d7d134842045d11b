/*
 * Places a marker view over the map at a geographic point and plays the animation from the marker
 * animation resource on it, then hides the view and tells an optional listener when the animation
 * ends. The Animation is loaded once in the constructor and shared by every call to
 * executeAnimation. The view is added to the map view's parent, which must be a RelativeLayout. It
 * is positioned with margins so that it sits centred on the screen point of the given coordinate.
 */
package com.pellezo.me.mapbox;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.pellezo.framework.utils.MyLog;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.view.MomentMarkerView;

/**
 * @description：标注消失动画
 */
public class MarkerAnimation {
    private final String TAG = MarkerAnimation.class.getSimpleName();

    /**
     * Kept so that init can load the animation resource; the constructor sets it before calling
     * init.
     */
    private Context mContext;
    /**
     * One instance, reused for every marker that is animated.
     */
    private Animation mAnimation;

    /**
     * May stay null; the view is then only hidden when the animation ends.
     */
    AnimationExListener listener;

    /**
     * 构造有参
     * @param context
     */
    public MarkerAnimation(Context context){
        this.mContext = context;
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_marker);
    }

    /**
     * 执行消失动画
     * @param latLng （标注位置）
     * @param view （标注动画View）
     */
    public synchronized void executeAnimation(final LatLng latLng, final MomentMarkerView view){
        try {
            // If the map view's parent is not a RelativeLayout, the cast throws and the catch
            // below logs the error, so no animation is played.
            RelativeLayout layout = (RelativeLayout) MyApplication.mMapView.getParent();
            layout.addView(view);
            // Converts the coordinate to pixels on the map view, using the map's current camera.
            PointF point = MyApplication.mMapView.toScreenLocation(latLng);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            int[] iSize = Common.getViewSize(view);
            // Subtracts half the view size so the view's centre lands on the point: with point
            // (200, 300) and a view 40 wide and 60 high, leftMargin is 180 and topMargin is 270.
            layoutParams.leftMargin = (int) point.x - iSize[0] / 2;
            layoutParams.topMargin = (int) point.y - iSize[1] / 2;
            view.setLayoutParams(layoutParams);
            view.startAnimation(mAnimation);
            // The shared Animation holds a single listener, so each call replaces the one set by
            // the previous call.
            mAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Errors from hiding the view or from the callback are swallowed here, so they
                    // never reach the animation framework.
                    try {
                        view.setVisibility(View.GONE);
                        if(listener != null){
                            listener.onAnimationEnd(view);
                        }
                    }catch (Exception e){
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Exception e) {
            MyLog.e(TAG, e.getMessage());
        }
    }

    /**
     * 消失动画执行结束
     * @param listener
     */
    public void setListener(AnimationExListener listener) {
        this.listener = listener;
    }

    /**
     * 消失动画结束监听
     */
    public interface AnimationExListener {
        void onAnimationEnd(MomentMarkerView view);
    }
}
