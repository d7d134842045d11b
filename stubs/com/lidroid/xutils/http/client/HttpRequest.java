// Small working replacement of xUtils 2's HttpRequest, reduced to its HttpMethod enum (the only
// part the app names); HttpUtils sends the method's name as the HttpURLConnection method.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * Only GET and POST exist in this stub, whereas the HttpMethod of xUtils 2 also lists PUT,
         * DELETE, HEAD and other methods.
         */
        GET, POST
    }
}
