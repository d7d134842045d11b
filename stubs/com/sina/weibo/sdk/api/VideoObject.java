/*
 * Share stand-in for the Weibo SDK's VideoObject: shared video by its URLs and duration.
 */
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {

    public String dataUrl;
    public String dataHdUrl;
    public int duration;
    public String defaultText;
}
