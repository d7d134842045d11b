/*
 * Share stand-in for the Weibo SDK's MusicObject: shared music by its URLs and duration.
 */
package com.sina.weibo.sdk.api;

public class MusicObject extends BaseMediaObject {

    public String dataUrl;
    public String dataHdUrl;
    public int duration;
    public String defaultText;
}
