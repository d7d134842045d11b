// Small working replacement of xUtils 2's DbException: the checked exception that every DbUtils
// method throws, wrapping the SQLite or reflection error underneath.
package com.lidroid.xutils.exception;

/**
 * Extends Exception directly, whereas xUtils 2's extends BaseException.
 */
public class DbException extends Exception {
    private static final long serialVersionUID = 1L;

    public DbException() {
    }

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DbException(Throwable throwable) {
        super(throwable);
    }
}
