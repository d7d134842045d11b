/*
 * Share stand-in for the WeChat SDK's BaseReq: a request to WeChat, told apart by transaction.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    public String transaction;
}
