/*
 * Adapts an RxJava Action1 so that each emitted Boolean is passed, together with the captured
 * CaptureActivity, to the static CaptureActivity.handleBooleanResult.
 */
package com.pellezo.framework.zxing.activity;

import rx.functions.Action1;

final class BooleanCallbackAction implements Action1<Boolean> {
    private final CaptureActivity activity;

    private BooleanCallbackAction(CaptureActivity activity) {
        this.activity = activity;
    }

    public static Action1<Boolean> create(CaptureActivity activity) {
        return new BooleanCallbackAction(activity);
    }

    @Override
    public void call(Boolean success) {
        CaptureActivity.handleBooleanResult(activity, success);
    }
}
