/*
 * Callback with confirm and cancel actions, each receiving the dialog.
 */
package com.pellezo.me.listener;

import com.rey.material.app.Dialog;

public interface OnDialogListener {

    void ok(Dialog dialog);

    void cancel(Dialog dialog);
}
