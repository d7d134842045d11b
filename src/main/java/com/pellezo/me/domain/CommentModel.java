/*
 * Serializable record of one comment: its id, content and source id; the author's id, nickname and
 * photo; the comment and the user it replies to; a display time; and two flag strings. Every field
 * is a String, including the flags and the time, so any check or conversion of them happens
 * outside this class. An instance can be created empty and filled by setters or by fastjson
 * through CommentListModel.parse, or created with all twelve values at once. Each getter returns
 * exactly what was last stored, with no defaults substituted.
 */
package com.pellezo.me.domain;

import java.io.Serializable;

public class CommentModel implements Serializable {

    /**
     * The three reply fields are independent. Nothing in this class requires them to be set
     * together or checks that they agree.
     */
    private String ReplyToCommentId;//String 回复评论编号
    private String CommentContent;//String 评论内容
    private String CommentId;//String 评论编号
    private String CommentSourceId;//String 评论源编号
    /**
     * Held as a String rather than a boolean, so its allowed values are whatever the caller
     * stores; this class does not check them.
     */
    private String CommentFlag;//String 评论标识
    private String CommentUserId;//String 评论用户编号
    private String CommentNickName;//String 评论用户呢称
    private String ReplyToUserId;//String 回复用户编号
    private String CommentUserPhoto;//String 评论用户头像
    private String ReplyToUserNickName;//String 回复用户呢称
    /**
     * Kept as supplied, with no date parsing or formatting here.
     */
    private String DisplayTime;//String 显示时间
    /**
     * Like CommentFlag, a free String that this class never checks.
     */
    private String PrivateFlag;//String 私有标识


    /**
     * Leaves every field null until a setter assigns it.
     */
    public CommentModel() {
        super();
    }

    /**
     * Takes twelve String parameters in the same order as the field declarations, starting with
     * replyToCommentId. Since all of them have the same type, the compiler cannot catch two
     * swapped arguments, so callers must match the order exactly.
     */
    public CommentModel(String replyToCommentId, String commentContent, String commentId, String commentSourceId, String commentFlag, String commentUserId, String commentNickName, String replyToUserId, String commentUserPhoto, String replyToUserNickName, String displayTime, String privateFlag) {
        super();
        ReplyToCommentId = replyToCommentId;
        CommentContent = commentContent;
        CommentId = commentId;
        CommentSourceId = commentSourceId;
        CommentFlag = commentFlag;
        CommentUserId = commentUserId;
        CommentNickName = commentNickName;
        ReplyToUserId = replyToUserId;
        CommentUserPhoto = commentUserPhoto;
        ReplyToUserNickName = replyToUserNickName;
        DisplayTime = displayTime;
        PrivateFlag = privateFlag;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public String getCommentFlag() {
        return CommentFlag;
    }

    public String getCommentId() {
        return CommentId;
    }

    public String getCommentNickName() {
        return CommentNickName;
    }

    public String getCommentSourceId() {
        return CommentSourceId;
    }

    public String getCommentUserId() {
        return CommentUserId;
    }

    public String getCommentUserPhoto() {
        return CommentUserPhoto;
    }

    public String getDisplayTime() {
        return DisplayTime;
    }

    public String getPrivateFlag() {
        return PrivateFlag;
    }

    public String getReplyToCommentId() {
        return ReplyToCommentId;
    }

    public String getReplyToUserId() {
        return ReplyToUserId;
    }

    public String getReplyToUserNickName() {
        return ReplyToUserNickName;
    }

    public void setCommentContent(String commentContent) {
        CommentContent = commentContent;
    }

    public void setCommentFlag(String commentFlag) {
        CommentFlag = commentFlag;
    }

    public void setCommentId(String commentId) {
        CommentId = commentId;
    }

    public void setCommentNickName(String commentNickName) {
        CommentNickName = commentNickName;
    }

    public void setCommentSourceId(String commentSourceId) {
        CommentSourceId = commentSourceId;
    }

    public void setCommentUserId(String commentUserId) {
        CommentUserId = commentUserId;
    }

    public void setCommentUserPhoto(String commentUserPhoto) {
        CommentUserPhoto = commentUserPhoto;
    }

    public void setDisplayTime(String displayTime) {
        DisplayTime = displayTime;
    }

    public void setPrivateFlag(String privateFlag) {
        PrivateFlag = privateFlag;
    }

    public void setReplyToCommentId(String replyToCommentId) {
        ReplyToCommentId = replyToCommentId;
    }

    public void setReplyToUserId(String replyToUserId) {
        ReplyToUserId = replyToUserId;
    }

    public void setReplyToUserNickName(String replyToUserNickName) {
        ReplyToUserNickName = replyToUserNickName;
    }

}
