/*
 * Small replacement for rey5137 material's Dialog: a plain android.app.Dialog holding a title, a
 * content area and two action buttons (negative, positive), set through the builder-style members
 * the app calls (title, contentView, positiveAction / negativeAction with their click listeners,
 * cancelable, canceledOnTouchOutside). An action whose text is null or empty is not shown.
 */
package com.rey.material.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Dialog extends android.app.Dialog {

    private final LinearLayout mRoot;
    private final TextView mTitle;
    private final FrameLayout mContent;
    private final Button mPositiveAction;
    private final Button mNegativeAction;

    public Dialog(Context context) {
        this(context, 0);
    }

    public Dialog(Context context, int style) {
        // In this stub the style only reaches android.app.Dialog, whereas rey5137's Dialog also
        // reads its own look from it, such as the background and the title and action text styles.
        super(context, style);
        Context ctx = getContext();
        int pad = dp(ctx, 16);

        mRoot = new LinearLayout(ctx);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setPadding(pad, pad, pad, pad / 2);

        mTitle = new TextView(ctx);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setPadding(0, 0, 0, pad / 2);
        mTitle.setVisibility(View.GONE);
        mRoot.addView(mTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mContent = new FrameLayout(ctx);
        mRoot.addView(mContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout actions = new LinearLayout(ctx);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setGravity(Gravity.END);
        mNegativeAction = new Button(ctx);
        mNegativeAction.setVisibility(View.GONE);
        mPositiveAction = new Button(ctx);
        mPositiveAction.setVisibility(View.GONE);
        actions.addView(mNegativeAction);
        actions.addView(mPositiveAction);
        mRoot.addView(actions, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        super.setContentView(mRoot);
    }

    private static int dp(Context ctx, int value) {
        return (int) (value * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public Dialog title(CharSequence title) {
        mTitle.setText(title);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public Dialog title(int id) {
        return title(id == 0 ? null : getContext().getResources().getString(id));
    }

    public Dialog positiveAction(CharSequence action) {
        mPositiveAction.setText(action);
        mPositiveAction.setVisibility(TextUtils.isEmpty(action) ? View.GONE : View.VISIBLE);
        return this;
    }

    public Dialog positiveAction(int id) {
        return positiveAction(id == 0 ? null : getContext().getResources().getString(id));
    }

    public Dialog positiveActionClickListener(View.OnClickListener listener) {
        mPositiveAction.setOnClickListener(listener);
        return this;
    }

    public Dialog negativeAction(CharSequence action) {
        mNegativeAction.setText(action);
        mNegativeAction.setVisibility(TextUtils.isEmpty(action) ? View.GONE : View.VISIBLE);
        return this;
    }

    public Dialog negativeAction(int id) {
        return negativeAction(id == 0 ? null : getContext().getResources().getString(id));
    }

    public Dialog negativeActionClickListener(View.OnClickListener listener) {
        mNegativeAction.setOnClickListener(listener);
        return this;
    }

    /** Puts the view into the content area, between the title and the actions. */
    public Dialog contentView(View v) {
        mContent.removeAllViews();
        if (v != null) {
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            mContent.addView(v);
        }
        return this;
    }

    public Dialog contentView(int layoutId) {
        if (layoutId == 0) {
            return contentView((View) null);
        }
        return contentView(LayoutInflater.from(getContext()).inflate(layoutId, mContent, false));
    }

    public Dialog cancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    public Dialog canceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        title(title);
    }

    @Override
    public void setContentView(View view) {
        contentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        contentView(layoutResID);
    }
}
