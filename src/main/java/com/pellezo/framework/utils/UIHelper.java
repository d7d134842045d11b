/*
 * Static helpers that screens call for feedback and navigation. The toast helper and the loading
 * dialog each keep one shared instance in a static field, so a new call replaces what the previous
 * call showed. Toast work goes through runOnMain, so callers on worker threads can use it too. All
 * the dialog overloads end in the six-argument showDialog, which builds the dialog, makes both
 * actions dismiss it before calling back, and returns it so the caller keeps a handle.
 */
package com.pellezo.framework.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.me.common.MyApplication;

import com.pellezo.me.callback.DialogCallback;
import com.rey.material.app.Dialog;

/**
 * 界面帮助类: toasts, starting activities and services, the shared loading dialog and the
 * confirmation dialogs.
 */
public class UIHelper {

    /**
     * The one loading dialog: showLoading replaces it, hideLoading closes it.
     */
    private static ProgressDialog loadingDialog;
    /**
     * toastMessage reuses one Toast, so a new message replaces the one on screen instead of
     * queueing behind it.
     */
    private static Toast messageToast;
    /**
     * The context that messageToast was built on; when the application instance differs, the toast
     * is built again instead of being reused.
     */
    private static Context messageToastContext;

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread created it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Old-style confirmation listener: sender is the dialog, requestCode is always 0.
     */
    public interface AlertDialogOkCancelListener {
        void onOkListener(Object sender, int requestCode);

        void onCancelListener(Object sender, int requestCode);
    }

    /**
     * On the main thread the work runs at once; from any other thread it is queued and runs after
     * this method has returned.
     */
    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    // region Toast

    public static void toastMessage(final Context context, final String message) {
        // The given context is only checked for null; the toast itself is built on the
        // application, so it outlives the calling screen.
        if (context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // One toast per running application, reused so that messages replace each other.
                Context appContext = MyApplication.getInstance();
                if (messageToast == null || messageToastContext != appContext) {
                    messageToastContext = appContext;
                    messageToast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
                } else {
                    // Setting new text on the reused toast replaces the visible message instead of
                    // queueing a second toast.
                    messageToast.setText(message);
                    messageToast.setDuration(Toast.LENGTH_SHORT);
                }
                messageToast.show();
            }
        });
    }

    public static void toastMessage(Context context, int resId) {
        if (context == null) {
            return;
        }
        // The string is resolved with the caller's resources, then shown through the text path
        // above.
        toastMessage(context, context.getResources().getString(resId));
    }

    /**
     * A plain new system toast each time.
     */
    public static void defaultToast(final Context context, final String message) {
        if (context == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Unlike toastMessage, this uses the caller's context directly, and each call
                // queues a new toast behind any toast already on screen.
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // endregion

    // region Activity / Service

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    /**
     * The bundle, if any, becomes the intent's extras. A context that is not an Activity starts
     * the screen in a new task.
     */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from an application or service context without
        // FLAG_ACTIVITY_NEW_TASK makes the platform throw, which is why this flag is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        // The intent targets cls inside the caller's package; the overload below also accepts a
        // prepared intent.
        startActivityForResult(activity, new Intent(activity, cls), requestCode, bundle);
    }

    /**
     * The bundle, if any, is added to the intent's extras.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle bundle) {
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startService(Context context, Class<?> cls) {
        startService(context, cls, null);
    }

    public static void startService(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The bundle arrives as the extras of the intent the service receives in onStartCommand.
        context.startService(intent);
    }

    // endregion

    // region Loading

    /**
     * Shows the loading dialog with the message, closing any earlier one first. Nothing is shown
     * over an Activity that is finishing.
     */
    public static void showLoading(Context context, String message) {
        // The previous dialog is closed first so that only one is ever on screen; otherwise the
        // earlier one would lose its reference and could never be hidden.
        hideLoading();
        // A finishing Activity's window is going away, so no dialog is attached to it; in that
        // case loadingDialog stays null.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(message);
        loadingDialog.setIndeterminate(true);
        // Touching outside does not close the dialog, but the back key still can, because a Dialog
        // is cancelable by default.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public static void hideLoading() {
        // The field is cleared before dismissing, so even when dismiss throws, the stale dialog is
        // not kept and a later hideLoading does nothing.
        ProgressDialog dialog = loadingDialog;
        loadingDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // the window of a destroyed Activity is already gone
            }
        }
    }

    // endregion

    // region Dialog

    /**
     * Confirmation with a message and two actions. An empty action text hides that action.
     */
    public static Dialog showDialog(Context context, String message, String cancelText, String okText,
                                    DialogCallback callback) {
        return showDialog(context, message, cancelText, okText, null, callback);
    }

    /**
     * One-action dialog around a content view.
     */
    public static Dialog showDialog(Context context, String message, String okText, View view,
                                    DialogCallback callback) {
        return showDialog(context, message, null, okText, view, callback);
    }

    /**
     * Dialog around a content view (or, without one, the message as its text). The message is
     * the title when a view is given. Either action closes the dialog, then calls the callback
     * with it, so the callback can still read the content view's fields.
     */
    public static Dialog showDialog(Context context, String message, String cancelText, String okText,
                                    View view, final DialogCallback callback) {
        final Dialog dialog = new Dialog(context);
        if (view != null) {
            dialog.title(message);
            dialog.contentView(view);
        } else {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            // The size is 16 in setTextSize's default unit, scaled pixels.
            messageView.setTextSize(16);
            dialog.contentView(messageView);
        }
        dialog.positiveAction(okText);
        dialog.negativeAction(cancelText);
        dialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so a callback that opens another dialog or
                // screen does so after this one is gone.
                dialog.dismiss();
                if (callback != null) {
                    callback.ok(dialog);
                }
            }
        });
        dialog.negativeActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel(dialog);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    public static Dialog showDialog(Context context, String message, String cancelText, String okText,
                                    final AlertDialogOkCancelListener listener) {
        // Adapts the old listener to DialogCallback. The listener must not be null, because both
        // actions call it without checking.
        return showDialog(context, message, cancelText, okText, new DialogCallback() {
            @Override
            public void ok(Dialog dialog) {
                listener.onOkListener(dialog, 0);
            }

            @Override
            public void onCancel(Dialog dialog) {
                listener.onCancelListener(dialog, 0);
            }
        });
    }

    // endregion
}
