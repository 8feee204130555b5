// Stand-in for the Baidu map SDK's DrivingRouteResult (not served here): the routes found between two ends.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private final List<DrivingRouteLine> routeLines;

    DrivingRouteResult(ERRORNO error, List<DrivingRouteLine> routeLines) {
        this.error = error;
        this.routeLines = routeLines;
    }

    /** Null unless error is NO_ERROR. */
    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }

    /** Null unless error is AMBIGUOUS_ROURE_ADDR. */
    public SuggestAddrInfo getSuggestAddrInfo() {
        // This gives a fresh, empty object, unlike the Baidu SDK, whose SuggestAddrInfo lists the
        // places it suggests for the ambiguous ends.
        return error == ERRORNO.AMBIGUOUS_ROURE_ADDR ? new SuggestAddrInfo() : null;
    }
}
