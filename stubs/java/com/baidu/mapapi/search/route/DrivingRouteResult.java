// Stand-in for the Baidu map SDK's DrivingRouteResult (not served here): the routes found between two ends.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> routeLines;
    private final SuggestAddrInfo suggestAddrInfo;

    DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines, SuggestAddrInfo suggestAddrInfo) {
        this.error = error;
        this.routeLines = routeLines;
        this.suggestAddrInfo = suggestAddrInfo;
    }

    /** Null unless error is NO_ERROR. */
    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }

    /** Set when error is AMBIGUOUS_ROURE_ADDR. */
    public SuggestAddrInfo getSuggestAddrInfo() {
        return suggestAddrInfo;
    }
}
