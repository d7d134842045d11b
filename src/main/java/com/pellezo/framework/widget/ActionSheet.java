/*
 * Shows the sheet as a fragment with no view of its own: onCreateView attaches the overlay
 * straight to the Activity's decor view and onDestroyView removes it, so the sheet lives exactly
 * as long as the fragment. Builder packs the titles and the outside-touch flag into the arguments,
 * sets the listener and adds the fragment. Every way out (outside tap, cancel button, other
 * button) goes through dismiss, which removes the fragment once and reports to the listener.
 * mDismissed guards both show and dismiss and is saved across re-creation.
 */
package com.pellezo.framework.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 底部弹出的操作菜单：其它按钮在上，取消按钮在下，背后一层半透明遮罩。以Fragment的方式显示，
 * 视图加在Activity的DecorView上；点其它按钮回调onOtherButtonClick(index)，关闭时回调onDismiss。
 */
public class ActionSheet extends Fragment {

    private static final String ARG_CANCEL_TITLE = "cancel_button_title";
    private static final String ARG_OTHER_TITLES = "other_button_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    private static final String EXTRA_DISMISSED = "extra_dismissed";

    /**
     * Held only by this instance and not saved; after the system re-creates the fragment it is
     * null and nothing is reported.
     */
    private ActionSheetListener mListener;
    private ViewGroup mGroup;
    private View mView;
    /**
     * Starts true so that the first show goes through; show sets it false and dismiss sets it true
     * again, so a repeated call of either is ignored.
     */
    private boolean mDismissed = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    public void show(FragmentManager manager, String tag) {
        if (!mDismissed) {
            return;
        }
        mDismissed = false;
        // commitAllowingStateLoss lets the sheet be shown or dismissed even after the Activity has
        // saved its state, where commit would throw; the change may then be lost on restore.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    private void dismiss(boolean isCancel) {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        // The fragment manager is null once the fragment is detached; the listener is still told
        // about the dismiss.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (mListener != null) {
            mListener.onDismiss(this, isCancel);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels for the current screen: 10 dp on a density-2 screen is 20 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private Button createButton(String title, int bottomMargin, LinearLayout panel) {
        Button button = new Button(getActivity());
        button.setText(title);
        button.setTextColor(Color.BLACK);
        button.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = bottomMargin;
        panel.addView(button, params);
        return button;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores whether the sheet had been closed, so show and dismiss on a restored
            // instance behave as they did before.
            mDismissed = savedInstanceState.getBoolean(EXTRA_DISMISSED);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(EXTRA_DISMISSED, mDismissed);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments are required; creating the fragment without Builder.show leaves getArguments
        // null, and this line then fails.
        final boolean cancelableOnTouchOutside = args.getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE);
        String[] otherTitles = args.getStringArray(ARG_OTHER_TITLES);

        FrameLayout root = new FrameLayout(getActivity());
        View background = new View(getActivity());
        background.setBackgroundColor(0x88000000);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With outside cancel turned off, the overlay still takes the taps, so nothing
                // beneath it can be touched.
                if (cancelableOnTouchOutside) {
                    dismiss(true);
                }
            }
        });
        root.addView(background, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(dp(10), dp(10), dp(10), dp(10));
        if (otherTitles != null) {
            for (int i = 0; i < otherTitles.length; i++) {
                final int index = i;
                // Buttons are 1 dp apart, with the panel showing through the gap; the last other
                // button gets 10 dp to set it apart from the cancel button below.
                createButton(otherTitles[i], i == otherTitles.length - 1 ? dp(10) : dp(1), panel)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The sheet is removed and onDismiss(false) is called before
                                // onOtherButtonClick, so the listener sees the dismiss first.
                                dismiss(false);
                                if (mListener != null) {
                                    mListener.onOtherButtonClick(ActionSheet.this, index);
                                }
                            }
                        });
            }
        }
        // The cancel button is always added, even when no title was set.
        createButton(args.getString(ARG_CANCEL_TITLE), 0, panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
        root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mView = root;
        // Adding to the decor view instead of a fragment container lets the overlay cover the
        // whole window, including the action bar.
        mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        mGroup.addView(mView);
        // Fragment's own onCreateView returns null here, so the fragment has no view and no
        // container is touched.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (mGroup != null && mView != null) {
            // Removes the overlay whenever the view is torn down, including when the Activity is
            // destroyed without a dismiss.
            mGroup.removeView(mView);
        }
        super.onDestroyView();
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        mListener = listener;
    }

    public static class Builder {

        private final FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public ActionSheet show() {
            Bundle bundle = new Bundle();
            bundle.putString(ARG_CANCEL_TITLE, mCancelButtonTitle);
            bundle.putStringArray(ARG_OTHER_TITLES, mOtherButtonTitles);
            bundle.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.setArguments(bundle);
            actionSheet.setActionSheetListener(mListener);
            // Every sheet is added with the tag "actionSheet", so several open sheets share that
            // tag.
            actionSheet.show(mFragmentManager, "actionSheet");
            return actionSheet;
        }
    }

    public interface ActionSheetListener {

        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
