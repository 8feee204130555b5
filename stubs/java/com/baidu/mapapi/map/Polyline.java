// Stand-in for the Baidu map SDK's Polyline (not served here): a line on the map through a list of points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    private final List<LatLng> points;

    Polyline(PolylineOptions options) {
        points = options.points;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
