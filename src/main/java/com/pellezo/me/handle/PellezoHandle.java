/*
 * Routes the entry panel's buttons to one CallbackAdapter: setCallback attaches this object as the
 * click listener of all four views, and onClick maps each view id to a key or to the close event.
 */
package com.pellezo.me.handle;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pellezo.me.R;
import com.pellezo.me.marker.RecommendManager;

/**
 * The main screen's handle: RecommendManager (guide, unread count, first moment, notifications)
 * under the name MainActivity uses, plus the main screen's three entry buttons and their close
 * button (panel ll_pellezo), reported to a CallbackAdapter.
 */
public class PellezoHandle extends RecommendManager implements View.OnClickListener {
    private final Activity activity;
    private CallbackAdapter adapter;

    public PellezoHandle(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException; it is kept so
        // the panel views can be found later.
        this.activity = (Activity) context;
    }

    /**
     * Binds the buttons of the host's layout to the adapter.
     */
    public void setCallback(CallbackAdapter adapter) {
        this.adapter = adapter;
        // Looks the views up in the activity, so this must run after the content view holding them
        // is set; otherwise findViewById returns null and the call throws.
        activity.findViewById(R.id.btn_pellezo_first).setOnClickListener(this);
        activity.findViewById(R.id.btn_pellezo_second).setOnClickListener(this);
        activity.findViewById(R.id.btn_pellezo_third).setOnClickListener(this);
        activity.findViewById(R.id.iv_pellezo_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pellezo_first:
                adapter.onClick(CallbackAdapter.FIRST);
                break;
            case R.id.btn_pellezo_second:
                adapter.onClick(CallbackAdapter.SECOND);
                break;
            case R.id.btn_pellezo_third:
                adapter.onClick(CallbackAdapter.THIRD);
                break;
            case R.id.iv_pellezo_close:
                // The panel is hidden before the adapter hears about it, so onCloseClick sees it
                // already gone.
                activity.findViewById(R.id.ll_pellezo).setVisibility(View.GONE);
                adapter.onCloseClick();
                break;
        }
    }

    /**
     * Button events of the panel; the host overrides what it needs.
     */
    public static class CallbackAdapter {
        /**
         * Keys passed to onClick: 1, 2 and 3 for the first, second and third button.
         */
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;

        public void onClick(int key) {
        }

        public void onCloseClick() {
        }
    }
}
