// Stand-in for the Baidu map SDK's MarkerOptions (not served here): an icon at a position, as added to a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    LatLng position;
    BitmapDescriptor icon;
    float anchorX = 0.5f;
    float anchorY = 1f;
    int zIndex;
    boolean draggable;
    float rotate;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    /** Counterclockwise degrees. */
    public MarkerOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Marker(this);
    }
}
