/*
 * Receives the string value passed back from the landmark details web view, clears the comment
 * input and logs the value under the activity's tag.
 */
package com.pellezo.me.activity;

import android.webkit.ValueCallback;

import com.pellezo.framework.utils.MyLog;

class LandmarkCommentJsCallback implements ValueCallback<String> {
    final LandmarkDetailsActivity activity;

    LandmarkCommentJsCallback(LandmarkDetailsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String s) {
        handleResult(s);
    }

    public void handleResult(String result) {
        activity.commentEdit.setText("");
        MyLog.i(activity.tag, result);
    }
}
