// Stand-in for the Baidu map SDK's SuggestAddrInfo (not served here): the places a route end named by place could mean.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class SuggestAddrInfo {
    private final List<PoiInfo> startNodes;
    private final List<PoiInfo> endNodes;

    SuggestAddrInfo(List<PoiInfo> startNodes, List<PoiInfo> endNodes) {
        this.startNodes = startNodes;
        this.endNodes = endNodes;
    }

    /** Null when the start was not ambiguous. */
    public List<PoiInfo> getSuggestStartNode() {
        return startNodes;
    }

    /** Null when the end was not ambiguous. */
    public List<PoiInfo> getSuggestEndNode() {
        return endNodes;
    }
}
