// Stand-in for the Baidu map SDK's Polyline (not served here): a line on the map through a list of points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;
import java.util.List;

public final class Polyline extends Overlay {
    private final List<LatLng> points;
    private final int width;
    private final int color;

    Polyline(PolylineOptions options) {
        points = options.points;
        width = options.width;
        color = options.color;
    }

    public List<LatLng> getPoints() {
        return Collections.unmodifiableList(points);
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
