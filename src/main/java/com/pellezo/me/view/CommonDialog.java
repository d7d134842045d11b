/*
 * The constructor builds the whole material Dialog, with a plain TextView as its content. onShow
 * only displays it, and the single button is wired to close it.
 */
package com.pellezo.me.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rey.material.app.Dialog;

/**
 * A notice with a title, a message and one button that closes it; onShow puts it on screen.
 */
public class CommonDialog {
    private final Dialog dialog;

    public CommonDialog(Context context, String okText, String title, String message) {
        dialog = new Dialog(context);
        dialog.title(title);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        // The size is 16 scaled pixels, the unit that setTextSize(float) uses.
        messageView.setTextSize(16);
        dialog.contentView(messageView);
        dialog.positiveAction(okText);
        // The one button only dismisses; no result or callback reaches the caller.
        dialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void onShow() {
        dialog.show();
    }
}
