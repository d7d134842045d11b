/*
 * Drives focus only when the camera's current focus mode is auto or macro; for other modes every
 * method does nothing. The constructor starts a cycle: autoFocus calls camera.autoFocus, the
 * camera reports to onAutoFocus, and that schedules one DelayedAutoFocusTask. autoFocus clears the
 * task reference, so the next completion can schedule again. All methods that touch the flags and
 * the task are synchronized on the instance. stop is one-way: once it is called no new focus or
 * task starts.
 */
package com.pellezo.framework.zxing.camera;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.RejectedExecutionException;

/**
 * 自动对焦: asks the camera to focus, and again 2 s after each focus ends (DelayedAutoFocusTask),
 * until stop. Only for the focus modes that need autoFocus calls.
 */
public class AutoFocusManager implements Camera.AutoFocusCallback {

    private static final String TAG = AutoFocusManager.class.getSimpleName();
    /**
     * Only these modes need autoFocus calls; the continuous modes focus on their own.
     */
    private static final Collection<String> FOCUS_MODES_CALLING_AF = new ArrayList<String>();

    static {
        FOCUS_MODES_CALLING_AF.add(Camera.Parameters.FOCUS_MODE_AUTO);
        FOCUS_MODES_CALLING_AF.add(Camera.Parameters.FOCUS_MODE_MACRO);
    }

    private final Camera camera;
    private final boolean useAutoFocus;
    private boolean stopped;
    /**
     * Guards against a second autoFocus call while the camera is still focusing.
     */
    private boolean focusing;
    /**
     * At most one delayed task is pending at a time; null means none.
     */
    private AsyncTask<Object, Object, Object> outstandingTask;

    public AutoFocusManager(Camera camera) {
        this.camera = camera;
        String currentFocusMode = camera.getParameters().getFocusMode();
        useAutoFocus = FOCUS_MODES_CALLING_AF.contains(currentFocusMode);
        Log.i(TAG, "Current focus mode '" + currentFocusMode + "'; use auto focus? " + useAutoFocus);
        // The first focus starts as soon as the manager is built, with no delay.
        autoFocus();
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        // The success value is not used; the cycle continues whether or not focus was reached.
        focusing = false;
        autoFocusAgainLater();
    }

    private synchronized void autoFocusAgainLater() {
        if (!stopped && outstandingTask == null) {
            DelayedAutoFocusTask newTask = new DelayedAutoFocusTask(this);
            try {
                newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // Stored only once the executor accepts the task. After a rejection no task is
                // pending, and the cycle stops until autoFocus is called again.
                outstandingTask = newTask;
            } catch (RejectedExecutionException ree) {
                Log.w(TAG, "Could not request auto focus", ree);
            }
        }
    }

    synchronized void autoFocus() {
        if (useAutoFocus) {
            // Clearing the reference lets the next onAutoFocus schedule a new task.
            outstandingTask = null;
            if (!stopped && !focusing) {
                try {
                    camera.autoFocus(this);
                    // Set only after the call returns, so a throwing call leaves focusing false
                    // and is retried by a later task.
                    focusing = true;
                } catch (RuntimeException re) {
                    // Some devices throw while focusing; try again later.
                    Log.w(TAG, "Unexpected exception while focusing", re);
                    autoFocusAgainLater();
                }
            }
        }
    }

    private synchronized void cancelOutstandingTask() {
        if (outstandingTask != null) {
            if (outstandingTask.getStatus() != AsyncTask.Status.FINISHED) {
                outstandingTask.cancel(true);
            }
            // The reference is cleared whether or not the task had finished, so nothing can later
            // cancel a task twice.
            outstandingTask = null;
        }
    }

    public synchronized void stop() {
        stopped = true;
        if (useAutoFocus) {
            cancelOutstandingTask();
            try {
                // Stops a focus still in progress on the camera.
                camera.cancelAutoFocus();
            } catch (RuntimeException re) {
                Log.w(TAG, "Unexpected exception while cancelling focusing", re);
            }
        }
    }
}
