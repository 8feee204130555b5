// Stand-in for the Baidu map SDK's PoiResult (not served here): one page of the places a keyword search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;
    private final int totalPoiNum;

    PoiResult(ERRORNO error, List<PoiInfo> pois, int totalPoiNum) {
        this.error = error;
        this.pois = pois;
        this.totalPoiNum = totalPoiNum;
    }

    /** The places of this page; null when nothing was found. */
    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    /** How many places matched, over all pages. */
    public int getTotalPoiNum() {
        return totalPoiNum;
    }
}
