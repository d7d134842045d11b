/*
 * Share stand-in for the Weibo SDK's BaseRequest: a request to Weibo, told apart by transaction.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}
