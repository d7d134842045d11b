package com.pellezo.me.common;

/**
 * 接口状态码
 */
public class SysStatusCode {

    /**
     * 成功
     */
    public final static int SUCCESS =0;

    /**
     *  错误
     */
    public final static int ERROR =7;

}
