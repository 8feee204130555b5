// Stand-in for xUtils 2 (com.lidroid.xutils), not served here: the result and response headers HttpUtils.send hands to onSuccess.
package com.lidroid.xutils.http;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Only result and headers are kept; xUtils's statusCode and content fields are absent.
 */
public class ResponseInfo<T> {

    public final T result;
    private final Header[] headers;

    public ResponseInfo(Header[] headers, T result) {
        this.headers = headers;
        this.result = result;
    }

    /** All headers of that name (case-insensitive), empty when there is none. */
    public Header[] getHeaders(String name) {
        List<Header> found = new ArrayList<>();
        for (Header h : headers) {
            if (h.getName().equalsIgnoreCase(name)) {
                found.add(h);
            }
        }
        return found.toArray(new Header[0]);
    }
}
