/*
 * Holds one friend entry: ids, a display name, a photo reference, a join status code and an
 * unread-message flag, with plain getters and setters and Serializable so an instance can be
 * passed whole.
 */
package com.pellezo.me.domain;

import java.io.Serializable;

/**
 * @ClassName FriendModel
 * @Description 好友的实现类
 */

public class FriendModel implements Serializable {

	private String FriendId;
	private String FriendUserId;
	private String Photo;
	private String FriendName;
	/**
	 * Primitive, so it reads 0 until set.
	 */
	private int JoinStatus;
	/**
	 * Boxed Boolean, so it stays null until set; unboxing it without a check throws.
	 */
	private Boolean IsUnreadMsg;

	public FriendModel() {
	}

	/**
	 * Sets only name and photo; the ids, status and flag keep their defaults.
	 */
	public FriendModel(String friendName, String photo) {
		FriendName = friendName;
		Photo = photo;
	}

	public String getFriendId() {
		return FriendId;
	}

	public String getFriendName() {
		return FriendName;
	}

	public String getFriendUserId() {
		return FriendUserId;
	}

	public Boolean getIsUnreadMsg() {
		return IsUnreadMsg;
	}

	public int getJoinStatus() {
		return JoinStatus;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setFriendId(String friendId) {
		FriendId = friendId;
	}

	public void setFriendName(String friendName) {
		FriendName = friendName;
	}

	public void setFriendUserId(String friendUserId) {
		FriendUserId = friendUserId;
	}

	public void setIsUnreadMsg(Boolean isUnreadMsg) {
		IsUnreadMsg = isUnreadMsg;
	}

	public void setJoinStatus(int joinStatus) {
		JoinStatus = joinStatus;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

}
