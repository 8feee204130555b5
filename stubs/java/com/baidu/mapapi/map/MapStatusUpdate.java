// Stand-in for the Baidu map SDK's MapStatusUpdate (not served here): a change to the map status (centre, zoom or both).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final LatLng target;
    private final Float zoom;
    private final MapStatus status;

    MapStatusUpdate(LatLng target, Float zoom, MapStatus status) {
        this.target = target;
        this.zoom = zoom;
        this.status = status;
    }

    /** The status after this update is applied to current. */
    MapStatus applyTo(MapStatus current) {
        if (status != null) {
            return status;
        }
        return new MapStatus(target != null ? target : current.target,
                zoom != null ? zoom : current.zoom, current.targetScreen);
    }
}
