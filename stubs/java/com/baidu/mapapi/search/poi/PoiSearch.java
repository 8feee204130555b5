// Stand-in for the Baidu map SDK's PoiSearch (not served here): keyword search over the stand-in place list
// (search.core.Places); the answer comes on the main thread.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchClient;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public final class PoiSearch extends SearchClient<OnGetPoiSearchResultListener> {
    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Places whose name or address contains the keyword; none found answers RESULT_NOT_FOUND. */
    public void searchInCity(PoiCitySearchOption option) {
        List<Places.Place> found = Places.inCity(option.city) ? Places.find(option.keyword) : new ArrayList<Places.Place>();
        final PoiResult result;
        if (found.isEmpty()) {
            result = new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, 0);
        } else {
            List<PoiInfo> page = new ArrayList<PoiInfo>();
            int from = option.pageNum * option.pageCapacity;
            for (int i = from; i < found.size() && i < from + option.pageCapacity; i++) {
                page.add(found.get(i).toPoiInfo());
            }
            result = new PoiResult(SearchResult.ERRORNO.NO_ERROR, page, found.size());
        }
        answer(l -> l.onGetPoiResult(result));
    }
}
