/*
 * Each constructor stores the texts, then createView inflates and fills the layout, then
 * setButtonListener binds both buttons. That order is needed because the buttons exist only after
 * createView. The caller shows the dialog with onShow. It closes through onDimess, through the
 * Dialog passed to the listener, or by a back press or an outside tap.
 */
package com.pellezo.me.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellezo.me.R;

/**
 * Wraps a plain Dialog with a title, a message and a left and a right button. Both buttons report
 * to OnButtonListener with the dialog, which the listener dismisses when it is done.
 */
public class DoubleButtonDialog {
    private String title;
    private String content;
    /**
     * Defaults for the short constructor; the long one overwrites both before createView reads
     * them.
     */
    private String leftText = "取消";
    private String rightText = "确定";

    private TextView tv_title;
    private TextView tv_content;
    private Button btn_left;
    private Button btn_right;

    /**
     * Package-private, and also returned by getDialog and given to the listener, so code elsewhere
     * can dismiss or change it.
     */
    Dialog dialog;

    public DoubleButtonDialog(Context context, String title, String content, OnButtonListener listener) {
        this.title = title;
        this.content = content;
        // Must come before setButtonListener, which sets click listeners on the buttons that
        // createView finds.
        createView(context);
        setButtonListener(listener);
    }

    public DoubleButtonDialog(Context context, String title, String content, String leftText, String rightText,
                              OnButtonListener listener) {
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        createView(context);
        setButtonListener(listener);
    }

    private void createView(Context context) {
        dialog = new Dialog(context, R.style.default_dialog);
        View view = View.inflate(context, R.layout.view_double_button_dialog, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        // A null or empty title hides the title row.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(content);
        btn_left = (Button) view.findViewById(R.id.btn_left);
        btn_left.setText(leftText);
        btn_right = (Button) view.findViewById(R.id.btn_right);
        btn_right.setText(rightText);

        dialog.setContentView(view);
        // A back press or an outside tap closes the dialog without calling either listener method.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    public Dialog getDialog() {
        return this.dialog;
    }

    public void onShow() {
        dialog.show();
    }

    public void onDimess() {
        dialog.dismiss();
    }

    /**
     * Public and returning this, so a caller can set or replace the listeners later. A null
     * listener leaves the buttons without click listeners, and clicks then do nothing.
     */
    public DoubleButtonDialog setButtonListener(final OnButtonListener listener) {
        if (listener != null) {
            btn_left.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The click does not dismiss; the listener must close the dialog itself if it
                    // wants it gone.
                    listener.onLeftListener(dialog);
                }
            });
            btn_right.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onRightListener(dialog);
                }
            });
        }
        return this;
    }

    /**
     * Both methods receive the same Dialog that getDialog returns.
     */
    public interface OnButtonListener {
        public void onLeftListener(Dialog dialog);

        public void onRightListener(Dialog dialog);
    }
}
