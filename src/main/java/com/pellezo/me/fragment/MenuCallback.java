/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.pellezo.me.fragment;

public interface MenuCallback {
    void call();
}
