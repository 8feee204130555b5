// Stand-in for the Baidu map SDK's PolylineOptions (not served here): a line through points, as added to a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    List<LatLng> points = new ArrayList<LatLng>();
    int width = 5;
    int color = 0xff000000;

    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
        return this;
    }

    /** Width in pixels. */
    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    /** ARGB colour. */
    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Polyline(this);
    }
}
