/*
 * Plain bean for one chat line, built either empty and filled by setters, or all at once through
 * the four-argument constructor.
 */
package com.pellezo.me.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * One line of the robot chat: who said it, the text, when, and whether it came in (from the
 * robot) or went out (from the user).
 */
public class RobotChatMessageModel implements Serializable {

    /**
     * Direction of a message; OUTCOMING is the spelling to use when matching or switching on it.
     */
    public enum Type {
        INCOMING, OUTCOMING
    }

    private String Name;
    private String Msg;
    private Type MessageType;
    private Date Date;

    public RobotChatMessageModel() {

    }

    public RobotChatMessageModel(String name, String msg, Type type, Date date) {
        Name = name;
        Msg = msg;
        MessageType = type;
        Date = date;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    /**
     * Named getType and setType although the field is MessageType, so bean tools see the property
     * as type.
     */
    public Type getType() {
        return MessageType;
    }

    public void setType(Type type) {
        MessageType = type;
    }

    public Date getDate() {
        return Date;
    }

    public void setDate(Date date) {
        Date = date;
    }
}
