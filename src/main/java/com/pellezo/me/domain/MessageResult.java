/*
 * Turns a raw reply string into this bean through parse, after which callers branch on Code and
 * hand Data to the parser of their own model.
 */
package com.pellezo.me.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * The server's reply envelope: Code 0 means success, Msg is the text to show, and Data carries
 * the payload as a string (often JSON that the caller parses again).
 */
public class MessageResult implements Serializable {
    /**
     * Primitive int, so a reply that has no Code field reads 0, which is the success value.
     */
    private int Code;
    private String Msg;
    private String Data;

    /**
     * Returns null when fastjson throws on the input.
     */
    public static MessageResult parse(String json) {
        // Callers must check the result for null before reading Code, since a failed parse gives
        // no other sign.
        MessageResult tempModel = null;

        try {
            tempModel = JSON.parseObject(json, MessageResult.class);
        }
        catch (Exception e) {

        }

        return tempModel;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
