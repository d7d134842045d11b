/*
 * Func1 that ignores its input and returns a new requestImplementation call for the stored
 * permission array.
 */
package com.tbruyelle.rxpermissions;

import rx.Observable;
import rx.functions.Func1;

class e implements Func1 {

    final RxPermissions b_3;
    final String[] a;

    e(RxPermissions rxPermissions, String[] permissions) {
        this.b_3 = rxPermissions;
        this.a = permissions;
    }

    @Override
    public Object call(Object o) {
        return a(o);
    }

    /**
     * Any emitted item, whatever its value, triggers the same request for every permission in a.
     */
    public Observable<Permission> a(Object o) {
        Observable<Permission> observable = b_3.requestImplementation(a);

        return observable;
    }
}
