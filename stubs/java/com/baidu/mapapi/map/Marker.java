// Stand-in for the Baidu map SDK's Marker (not served here): an icon on the map that can be rotated and removed.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final LatLng position;
    private final BitmapDescriptor icon;
    private final int zIndex;
    private float rotate;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        zIndex = options.zIndex;
        rotate = options.rotate;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public int getZIndex() {
        return zIndex;
    }

    public float getRotate() {
        return rotate;
    }

    /** Counterclockwise degrees. */
    public void setRotate(float rotate) {
        this.rotate = rotate;
    }
}
