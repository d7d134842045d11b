/*
 * Share stand-in for the Weibo SDK's VoiceObject: shared voice by its URLs and duration.
 */
package com.sina.weibo.sdk.api;

public class VoiceObject extends BaseMediaObject {

    public String dataUrl;
    public String dataHdUrl;
    public int duration;
    public String defaultText;
}
