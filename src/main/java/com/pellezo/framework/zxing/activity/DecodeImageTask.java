/*
 * Decodes a barcode from an image path and either shows an error toast or returns the parsed text
 * to the caller and finishes the activity. The decode and the toast both run on whichever thread
 * calls run.
 */
package com.pellezo.framework.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.zxing.Result;
import com.pellezo.framework.utils.UIHelper;

class DecodeImageTask implements Runnable {
    final CaptureActivity activity;
    final String imagePath;

    DecodeImageTask(CaptureActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        Result result = activity.decodeImage(imagePath);

        if (result == null) {
            // prepare gives the calling thread a Looper so the toast can be posted from it. loop
            // then blocks that thread, so run does not return after a failed decode.
            Looper.prepare();
            UIHelper.toastMessage(activity.mContext, "图片格式有误");
            Looper.loop();
        } else {
            // The caller receives the text from activity.parseResult applied to the Result's
            // string form, under the extra key "result".
            String resultString = activity.parseResult(result.toString());
            Bundle b = new Bundle();
            b.putString("result", resultString);
            Intent resultIntent = new Intent();
            resultIntent.putExtras(b);
            // setResult must come before finish so the result is handed back when the activity
            // closes.
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
    }
}
