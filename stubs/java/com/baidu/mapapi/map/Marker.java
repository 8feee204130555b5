// Stand-in for the Baidu map SDK's Marker (not served here): an icon at a position on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /** Nothing is drawn, so the angle is not kept. */
    public void setRotate(float rotate) {
    }
}
