/*
 * Carries a reduced set of fields for one posted entry: its MomentId, the comment and up counts,
 * the FirstPicFile_256 string, the content text, the detail address and the creation time as a
 * string. These names match a subset of StoreModel's fields. The class is plain data: it is built
 * either empty and filled through setters, or in one step through the seven-argument constructor,
 * and no field is validated or derived.
 */
package com.pellezo.me.domain;

import java.io.Serializable;

public class ThingsAroundModel implements Serializable {
    private String MomentId;
    private int CommentCount;
    private int UpCount;
    private String FirstPicFile_256;
    private String MomentContent;
    private String DetailAddress;
    private String CreateTime;

    /**
     * Declared explicitly because the seven-argument constructor would otherwise remove Java's
     * implicit no-argument constructor, which the empty-then-setters way of building an instance
     * needs.
     */
    public ThingsAroundModel() {

    }

    /**
     * Stores each argument as given; counts are not checked, so a negative value is kept
     * unchanged, and null strings are accepted.
     */
    public ThingsAroundModel(String momentId, int commentCount, int upCount, String firstPicFile_256,
                             String momentContent, String detailAddress, String createTime) {
        MomentId = momentId;
        CommentCount = commentCount;
        UpCount = upCount;
        FirstPicFile_256 = firstPicFile_256;
        MomentContent = momentContent;
        DetailAddress = detailAddress;
        CreateTime = createTime;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getDetailAddress() {
        return DetailAddress;
    }

    public String getFirstPicFile_256() {
        return FirstPicFile_256;
    }

    public String getMomentContent() {
        return MomentContent;
    }

    public String getMomentId() {
        return MomentId;
    }

    public int getUpCount() {
        return UpCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setDetailAddress(String detailAddress) {
        DetailAddress = detailAddress;
    }

    public void setFirstPicFile_256(String firstPicFile_256) {
        FirstPicFile_256 = firstPicFile_256;
    }

    public void setMomentContent(String momentContent) {
        MomentContent = momentContent;
    }

    public void setMomentId(String momentId) {
        MomentId = momentId;
    }

    public void setUpCount(int upCount) {
        UpCount = upCount;
    }
}
