// Stand-in for the Baidu map SDK's GeoCoder (not served here): finds addresses in, and names points by, the stand-in
// place list (search.core.Places); answers come on the main thread.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchClient;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public final class GeoCoder extends SearchClient<OnGetGeoCoderResultListener> {
    /** Places this close to the asked point count as around it (metres). */
    private static final double NEARBY = 1000;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The place named exactly by the address (spaces ignored), else the first whose name or address contains it. */
    public void geocode(GeoCodeOption option) {
        Places.Place match = null;
        if (Places.inCity(option.city)) {
            String wanted = option.address == null ? "" : option.address.replace(" ", "");
            for (Places.Place place : Places.find(wanted)) {
                if (match == null || place.name.equals(wanted)) {
                    match = place;
                }
            }
        }
        final GeoCodeResult result = match == null
                ? new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, option.address, null)
                : new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, option.address, match.location);
        answer(l -> l.onGetGeoCodeResult(result));
    }

    /**
     * The nearest place's address and street, with the places around the point (the nearest always among them);
     * a point outside the city answers RESULT_NOT_FOUND.
     */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result;
        Places.Place nearest = Places.nearest(option.location);
        if (nearest == null) {
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null, null);
        } else {
            List<PoiInfo> around = new ArrayList<PoiInfo>();
            for (Places.Place place : Places.byDistance(option.location)) {
                if (place == nearest || Places.distance(option.location, place.location) <= NEARBY) {
                    around.add(place.toPoiInfo());
                }
            }
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.street = nearest.street;
            detail.streetNumber = nearest.streetNumber;
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, Places.CITY + nearest.address, detail, around);
        }
        answer(l -> l.onGetReverseGeoCodeResult(result));
    }
}
