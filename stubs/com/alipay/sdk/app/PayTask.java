/*
 * Billing stand-in for the Alipay SDK's PayTask. No payment is made: pay(...) answers unpaid, a
 * result string in the SDK's format "resultStatus={6001};memo={...};result={}" (6001: payment
 * not completed).
 *
 * Test hook: setPaidForTest(true) is for a test's own call only (nothing in the app calls it);
 * while it is set, pay(...) answers "resultStatus={9000};memo={};result={...}" (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static volatile boolean paidForTest;

    /** For tests only: makes pay(...) answer paid (true) or unpaid (false, the default). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * The activity is ignored here; the Alipay SDK's PayTask shows its payment screen over it.
     */
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={支付未完成};result={}";
    }
}
