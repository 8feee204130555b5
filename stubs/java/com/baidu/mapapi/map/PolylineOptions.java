// Stand-in for the Baidu map SDK's PolylineOptions (not served here): a line through points, as added to a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    List<LatLng> points;

    /** Copies the points, so later changes to the list do not move the line. */
    public PolylineOptions points(List<LatLng> points) {
        // Takes fewer than two points, which the SDK's options reject.
        this.points = new ArrayList<LatLng>(points);
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Polyline(this);
    }
}
