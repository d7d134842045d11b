/*
 * Share stand-in for the Weibo SDK's WeiboMultiMessage: a message of text, an image and one
 * other shared object.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
