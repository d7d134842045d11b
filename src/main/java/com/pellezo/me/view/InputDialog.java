/*
 * Builds a modal text-input dialog with a title, one edit field and two buttons, and reports which
 * button was pressed to an OnButtonListener. Each constructor stores its arguments in fields and
 * then calls createView, which reads those fields to fill the inflated layout. Listener wiring,
 * button text, title and content can be changed after construction through the chainable setters,
 * each returning this. Callers show and hide it with onShow and onDimess, or take the underlying
 * Dialog from getDialog.
 */
package com.pellezo.me.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.me.R;

public class InputDialog {
    private String title;
    /**
     * Default button labels; only the constructor taking leftText and rightText replaces them
     * before createView applies them.
     */
    private String leftText = "取消";
    private String rightText = "确定";

    private EditText et_content;
    private LinearLayout ll_button;
    private TextView tv_title;
    private Button btn_left;
    private Button btn_right;

    /**
     * Created by createView in every constructor, so it is non-null for the life of this object.
     */
    Dialog dialog;
    private String content;
    /**
     * Only the five-argument constructor with a listener sets this; in every other case it stays
     * null and createView leaves the field's hint as the layout defines it.
     */
    private String hint;

    /**
     * Assigns no listener, so the buttons do nothing until setButtonListener is called.
     */
    public InputDialog(Context context) {
        this.title = "提示";
        createView(context);
    }

    public InputDialog(Context context, String title, OnButtonListener listener) {
        this.title = title;
        createView(context);
        setButtonListener(listener);
    }

    public InputDialog(Context context, String title, String content) {
        this.title = title;
        this.content = content;
        createView(context);
    }

    public InputDialog(Context context, String title, String content,
                       OnButtonListener listener) {
        this.title = title;
        this.content = content;
        createView(context);
        setButtonListener(listener);
    }

    /**
     * Fields must be assigned before createView, because createView copies them into the views
     * only once.
     */
    public InputDialog(Context context, String title, String content,
                       String hint, OnButtonListener listener) {
        this.title = title;
        this.content = content;
        this.hint = hint;
        createView(context);
        setButtonListener(listener);
    }

    public InputDialog(Context context, String leftText, String rightText,
                       String title, String content) {
        this.leftText = leftText;
        this.rightText = rightText;
        this.title = title;
        this.content = content;
        createView(context);
    }

    private void createView(Context context) {
        dialog = new Dialog(context, R.style.default_dialog);
        View view = View.inflate(context, R.layout.common_dialog_input, null);
        ll_button = (LinearLayout) view.findViewById(R.id.ll_button);
        btn_left = (Button) view.findViewById(R.id.btn_left);
        btn_left.setText(leftText);
        btn_right = (Button) view.findViewById(R.id.btn_right);
        btn_right.setText(rightText);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_title.setVisibility(View.VISIBLE);
        et_content = (EditText) view.findViewById(R.id.et_content);
        et_content.setText(content);
        // Puts the cursor after the prefilled text, for example at index 5 for a five-character
        // value; empty or null content is skipped.
        if (!TextUtils.isEmpty(content)) {
            et_content.setSelection(content.length());
        }
        if (!TextUtils.isEmpty(hint)) {
            et_content.setHint(hint);
        }

        dialog.setContentView(view);
        // Back and outside touches cancel the dialog; setOnOutsideListener is the hook for
        // reacting to that.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    public Dialog getDialog() {
        return this.dialog;
    }

    public void onDimess() {
        dialog.dismiss();
    }

    public void onShow() {
        dialog.show();
    }

    public InputDialog setButtonListener(final OnButtonListener listener) {
        // A null listener leaves any earlier click handlers in place rather than clearing them.
        if (listener != null) {
            btn_left.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onLeftListener(dialog);
                }
            });
            btn_right.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Reads the field at click time, so the listener receives whatever the user
                    // has typed, not the initial content.
                    String content = et_content.getText().toString();
                    listener.onRightListener(dialog, content);
                }
            });
        }
        return this;
    }

    public InputDialog setButtonText(String left, String right) {
        // Forces the button row and both buttons visible, so a layout that hides them is
        // overridden.
        ll_button.setVisibility(View.VISIBLE);
        btn_left.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.VISIBLE);
        btn_left.setText(left);
        btn_right.setText(right);
        return this;
    }

    public InputDialog setContent(String title, String content) {
        // An empty or null title hides the title view entirely; a later non-empty title shows it
        // again.
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        }
        et_content.setText(content);
        return this;
    }

    public InputDialog setContextGravity(int gravity) {
        et_content.setGravity(gravity);
        return this;
    }

    public InputDialog setOnOutsideListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    /**
     * The left callback gets only the dialog; the right one also gets the edit field's text;
     * neither dismisses the dialog, which is left to the implementer.
     */
    public interface OnButtonListener {
        public void onLeftListener(Dialog dialog);

        public void onRightListener(Dialog dialog, String content);
    }
}
