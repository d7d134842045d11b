// Small working replacement of xUtils 2's HttpException: the failure handed to
// RequestCallBack.onFailure, for a non-2xx answer or a request that failed before an answer
// (e.g. connection refused).
package com.lidroid.xutils.exception;

/**
 * Unlike xUtils 2's, it carries no HTTP status code (getExceptionCode).
 */
public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }
}
