/*
 * Starts an Alipay payment and reports its outcome in the app. pay runs the blocking PayTask call
 * on a new thread and posts the raw result string to mHandler. mHandler parses it with PayResult
 * and shows a toast by status code. Only status 9000 also calls AliListener.Alipay, so the
 * listener hears about success alone.
 */
package com.pellezo.framework.utils.AliHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

public class Ali {
    Activity activity;
    AliListener listener;
    /**
     * Both the activity and the listener must be set here; the handler uses them later without
     * checks.
     */
    public Ali(Activity activity, AliListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
    /**
     * Each call starts its own thread, so two quick calls run two payments side by side. mHandler
     * is created while this object is constructed, so results are handled on the thread that built
     * it.
     */
    public void pay(final String payInfo){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result goes through the handler because toasts and listener callbacks must
                // run on that thread, not on the payment thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //处理支付宝返回结果
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        listener.Alipay();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if(TextUtils.equals(resultStatus, "8000")){
                            Toast.makeText(activity,"支付结果确认中",Toast.LENGTH_SHORT).show();
                        }else{
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(activity,"支付失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        }
    };

    public static final int SDK_PAY_FLAG = 1;

    public interface AliListener {
        void Alipay();
    }
}
