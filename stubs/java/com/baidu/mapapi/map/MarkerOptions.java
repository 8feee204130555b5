// Stand-in for the Baidu map SDK's MarkerOptions (not served here): an icon at a position, as added to a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    // Anchor, stacking, dragging and angle only shape the drawing, which the stand-in does not do.
    public MarkerOptions anchor(float anchorX, float anchorY) {
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions rotate(float rotate) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Marker(this);
    }
}
