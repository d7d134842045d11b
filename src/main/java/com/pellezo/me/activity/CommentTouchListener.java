/*
 * Hides the soft keyboard when a touch on the comment screen moves vertically by more than 3
 * pixels between press and release. The press Y is stored in the activity's lastTouchX and the
 * release Y in lastTouchY. Every path returns false, so the touch is never consumed and the view
 * still handles it.
 */
package com.pellezo.me.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class CommentTouchListener implements View.OnTouchListener
{
    private final CommentActivity activity;

    CommentTouchListener(CommentActivity commentActivity)
    {
        activity = commentActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:

                activity.lastTouchX = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                activity.lastTouchY = event.getY();
                // A press at Y 100 released at 104 (difference 4) or at 96 (difference -4) passes,
                // while a release at 102 does not.
                if ((activity.lastTouchY - activity.lastTouchX > 3)
                        | (activity.lastTouchY - activity.lastTouchX < -3))
                {
                    // toggleSoftInput flips the keyboard's state, so it runs only while
                    // keyboardShown is set; on a hidden keyboard it would open it instead.
                    if (activity.keyboardShown)
                    {
                        activity.inputMethodManager.toggleSoftInput(
                                0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } else
                {
                    return false;
                }
                break;
            default:
                return false;
        }
        return false;
    }
}
