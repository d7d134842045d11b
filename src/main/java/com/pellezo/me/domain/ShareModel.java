/*
 * Bean gathered before a share: the text fields and the image address come through the constructor
 * or setters, the decoded image through setBitmap, and the content type is read through
 * getContentType.
 */
package com.pellezo.me.domain;

import android.graphics.Bitmap;

import com.pellezo.me.common.SysEnums;

import java.io.Serializable;

/**
 * What a share sends to WeChat or Weibo: title, text, link, image address, the loaded image
 * itself, and whether a webpage or an image is shared (null means webpage).
 */
public class ShareModel implements Serializable {
    private String ShareTitle;
    private String ShareContent;
    private String ShareUrl;
    /**
     * Holds the image's address only; the image itself is set apart through setBitmap, and nothing
     * here loads one from the other.
     */
    private String ShareImageUrl;
    /**
     * Bitmap is not serializable, so it is left out when the model is serialized.
     */
    private transient Bitmap Bitmap;
    private SysEnums.EnumShareContentType ContentType;

    /**
     * Leaves every field null.
     */
    public ShareModel() {

    }

    /**
     * Title and content come first; the link and the image address are the fourth and fifth
     * arguments, stored in that order.
     */
    public ShareModel(String shareTitle, String shareContent, String shareDescription, String shareUrl,
                      String shareImageUrl) {
        ShareTitle = shareTitle;
        ShareContent = shareContent;
        ShareUrl = shareUrl;
        ShareImageUrl = shareImageUrl;
    }

    public String getShareTitle() {
        return ShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        ShareTitle = shareTitle;
    }

    public String getShareContent() {
        return ShareContent;
    }

    public void setShareContent(String shareContent) {
        ShareContent = shareContent;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public String getShareImageUrl() {
        return ShareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        ShareImageUrl = shareImageUrl;
    }

    /**
     * A copy rebuilt from serialized form returns null here, whatever was set on the original.
     */
    public Bitmap getBitmap() {
        return Bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        Bitmap = bitmap;
    }

    public SysEnums.EnumShareContentType getContentType() {
        return ContentType;
    }
}
