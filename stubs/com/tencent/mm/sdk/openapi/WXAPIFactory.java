/*
 * Share stand-in for the WeChat SDK's WXAPIFactory: createWXAPI gives an IWXAPI that answers
 * "WeChat not installed" and records what it is given, in these static fields:
 *   lastRequest     - the request of the last sendReq(...) (a SendMessageToWX.Req).
 * sendReq answers true (taken) and sends nothing.
 *
 * Test hook: setInstalledForTest(true) (for tests only, nothing in the app calls it) makes
 * isWXAppInstalled() answer true, so that the app goes on to build and send its request.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static volatile BaseReq lastRequest;

    private static volatile boolean installedForTest;

    /** For tests only: whether the stand-in answers that WeChat is installed (default false). */
    public static void setInstalledForTest(boolean installed) {
        installedForTest = installed;
    }

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api();
    }

    private static class Api implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            // This always answers true here, whatever isWXAppInstalled says; the SDK's registerApp
            // can answer false.
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installedForTest;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastRequest = req;
            return true;
        }
    }
}
