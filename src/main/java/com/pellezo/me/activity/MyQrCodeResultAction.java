/*
 * Adapts MyQrCodeActivity to an RxJava Action1 that forwards each emitted value to onResult.
 * Instances are built only through create, and a value that is not a Boolean fails the cast.
 */
package com.pellezo.me.activity;

import rx.functions.Action1;

final class MyQrCodeResultAction implements Action1 {
    private final MyQrCodeActivity activity;

    private MyQrCodeResultAction(MyQrCodeActivity target) {
        this.activity = target;
    }

    public static Action1 create(MyQrCodeActivity activity) {
        return new MyQrCodeResultAction(activity);
    }

    @Override
    public void call(Object result) {
        this.activity.onResult((Boolean) result);
    }
}
