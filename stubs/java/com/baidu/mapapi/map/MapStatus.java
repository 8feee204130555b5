// Stand-in for the Baidu map SDK's MapStatus (not served here): the map's centre and zoom level.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static final class Builder {
        private final MapStatus status;

        public Builder(MapStatus status) {
            this.status = status;
        }

        /** Nothing is drawn, so where on screen the centre shows is not kept. */
        public Builder targetScreen(Point point) {
            return this;
        }

        public MapStatus build() {
            return status;
        }
    }
}
