// Stand-in for the Baidu map SDK's MyLocationConfiguration (not served here): how the location layer is drawn; the
// stand-in map draws none, so nothing is kept.
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
