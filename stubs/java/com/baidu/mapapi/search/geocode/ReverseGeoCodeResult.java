// Stand-in for the Baidu map SDK's ReverseGeoCodeResult (not served here): the address at a point and the places
// around it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String street;
        public String streetNumber;
    }

    private final String address;
    private final AddressComponent addressDetail;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(ERRORNO error, String address, AddressComponent addressDetail, List<PoiInfo> poiList) {
        this.error = error;
        this.address = address;
        this.addressDetail = addressDetail;
        this.poiList = poiList;
    }

    /** Full address, city first. */
    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /** Nearby places, nearest first. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
