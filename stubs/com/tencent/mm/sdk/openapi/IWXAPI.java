/*
 * Share stand-in for the WeChat SDK's IWXAPI (see WXAPIFactory for what the stand-in answers and
 * records).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
