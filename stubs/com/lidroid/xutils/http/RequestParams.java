// Small working replacement of xUtils 2's RequestParams: headers, query-string parameters and
// body parameters (text or File) of one request; HttpHandler turns them into the URL, the
// request headers and a form-urlencoded or multipart/form-data body.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<HeaderItem> headers = new ArrayList<HeaderItem>();
    final List<String[]> queryStringParams = new ArrayList<String[]>();
    // Each entry is {name, value} with value a String (may be null) or a File.
    final List<Object[]> bodyParams = new ArrayList<Object[]>();

    public RequestParams() {
    }

    public void addHeader(String name, String value) {
        headers.add(new HeaderItem(name, value, false));
    }

    /** The live list: callers may remove items (e.g. getHeaders().remove(0)). */
    public List<HeaderItem> getHeaders() {
        return headers;
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
    }

    public class HeaderItem {
        public final boolean overwrite;
        public final String name;
        public final String value;

        public HeaderItem(String name, String value, boolean overwrite) {
            this.name = name;
            this.value = value;
            this.overwrite = overwrite;
        }
    }
}
