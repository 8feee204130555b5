// Stand-in for the Baidu map SDK's GeoCodeResult (not served here): where an address is.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private final String address;
    private final LatLng location;

    GeoCodeResult(ERRORNO error, String address, LatLng location) {
        this.error = error;
        this.address = address;
        this.location = location;
    }

    /** The address asked for. */
    public String getAddress() {
        return address;
    }

    /** Null when the address was not found. */
    public LatLng getLocation() {
        return location;
    }
}
