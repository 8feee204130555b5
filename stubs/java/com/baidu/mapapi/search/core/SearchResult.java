// Stand-in for the Baidu map SDK's SearchResult (not served here): base of every search answer, with its error code.
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * Only three of the SDK's many error codes.
     */
    public enum ERRORNO {
        NO_ERROR,
        /** Nothing matched the request. */
        RESULT_NOT_FOUND,
        /** A route end named by place matched several places; see the suggested addresses. */
        AMBIGUOUS_ROURE_ADDR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
