// Stand-in for the Baidu map SDK's MassTransitRouteResult (not served here): only a listener parameter type; the stand-in
// route planner plans driving routes only, so it never sends one.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
