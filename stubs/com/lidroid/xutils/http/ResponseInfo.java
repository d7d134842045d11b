// Small working replacement of xUtils 2's ResponseInfo: what onSuccess receives; result holds
// the body text (send) or the written file (download).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public T result;
    public final int statusCode;
    public final String reasonPhrase;

    public ResponseInfo(int statusCode, String reasonPhrase, T result) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.result = result;
    }
}
