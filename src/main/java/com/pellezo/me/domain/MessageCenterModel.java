/*
 * Holds one message-center entry: ids, a numeric type, an unread flag, free-form content and a
 * display time, with plain accessors only.
 */
package com.pellezo.me.domain;

import java.io.Serializable;

/**
 * @ClassName MessageCenterModel
 * @Description 消息中心实体类
 */

public class MessageCenterModel implements Serializable {

	private String MessageId;

	/**
	 * Integer code; its meaning is not defined in this class.
	 */
	private int MessageType;

	private String MessageSourceId;

	/**
	 * Primitive, so it reads false until set.
	 */
	private boolean IsUnread;

	/**
	 * Typed as Object, so the runtime type depends on whoever set it; callers must check it before
	 * casting.
	 */
	private Object MessageContent;

	private String DisplayTime;

	public String getDisplayTime() {
		return DisplayTime;
	}

	public boolean getIsUnread() {
		return IsUnread;
	}

	public Object getMessageContent() {
		return MessageContent;
	}

	public String getMessageId() {
		return MessageId;
	}

	public String getMessageSourceId() {
		return MessageSourceId;
	}

	public int getMessageType() {
		return MessageType;
	}

	public void setDisplayTime(String displayTime) {
		DisplayTime = displayTime;
	}

	public void setIsUnread(boolean isUnread) {
		IsUnread = isUnread;
	}

	public void setMessageContent(Object messageContent) {
		MessageContent = messageContent;
	}

	public void setMessageId(String messageId) {
		MessageId = messageId;
	}

	public void setMessageSourceId(String messageSourceId) {
		MessageSourceId = messageSourceId;
	}

	public void setMessageType(int messageType) {
		MessageType = messageType;
	}

}
