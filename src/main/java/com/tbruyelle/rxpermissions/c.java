/*
 * Observable transformer that requests the stored permissions through RxPermissions. It then
 * collects the per-permission results into batches.
 */
package com.tbruyelle.rxpermissions;

import rx.Observable;

class c implements Observable.Transformer {

    final RxPermissions b_3;
    final String[] a;

    c(RxPermissions rxPermissions, String[] permissions) {
        this.b_3 = rxPermissions;
        this.a = permissions;
    }

    @Override
    public Object call(Object o) {
        return a((Observable) o);
    }

    /**
     * buffer(a.length) groups results so that each batch has one entry per requested permission.
     * Each batch is passed to RxPermissions.allGranted; for example, two permissions form batches
     * of two.
     */
    public Observable<Boolean> a(Observable<Object> o) {

        /*权限变形*/

        return b_3.request(o, a)
                .buffer(a.length)
                .flatMap(RxPermissions::allGranted);
    }
}
