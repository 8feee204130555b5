// Stand-in for the Baidu map SDK's MapStatus (not served here): the map's centre, zoom level and centre's screen point.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;
    public final float zoom;
    /** Screen pixel where the target is shown; null means the middle of the view. */
    public final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
    }

    public static final class Builder {
        private final LatLng target;
        private final float zoom;
        private Point targetScreen;

        public Builder(MapStatus status) {
            target = status.target;
            zoom = status.zoom;
            targetScreen = status.targetScreen;
        }

        public Builder targetScreen(Point point) {
            targetScreen = point;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, targetScreen);
        }
    }
}
