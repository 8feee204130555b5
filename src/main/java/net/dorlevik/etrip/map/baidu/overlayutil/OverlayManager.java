/*
 * Keeps the Overlay handles returned by the map so they can be removed or measured later. Order of
 * use: addToMap draws and records, zoomToSpan reads only recorded overlays and so must come after
 * addToMap, and removeFromMap removes them and empties the record. The class is abstract and
 * leaves onMarkerClick, like getOverlayOptions, to subclasses.
 */
package net.dorlevik.etrip.map.baidu.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of overlays drawn together on a map: subclasses say what to draw in getOverlayOptions();
 * addToMap draws it, removeFromMap takes it off again, zoomToSpan fits it on screen.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    private static final float MAX_ZOOM = 19f;
    private static final float MIN_ZOOM = 3f;

    private final BaiduMap mBaiduMap;
    private final List<Overlay> mOverlayList = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /** What to draw, asked again on each addToMap. */
    public abstract List<OverlayOptions> getOverlayOptions();

    /** Draws the overlays; callers remove any drawn before. */
    public final void addToMap() {
        for (OverlayOptions option : getOverlayOptions()) {
            // Each addOverlay result is kept; without it removeFromMap could not take the shapes
            // off again.
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * Centres the map on the drawn markers and lines and zooms so their larger side fits: the
     * whole world (360 degrees) is shown at zoom 0, each level halves it.
     */
    public void zoomToSpan() {
        List<LatLng> points = new ArrayList<LatLng>();
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker) {
                points.add(((Marker) overlay).getPosition());
            } else if (overlay instanceof Polyline) {
                points.addAll(((Polyline) overlay).getPoints());
            }
        }
        if (points.isEmpty()) {
            return;
        }
        // Bounds start at the opposite extremes so that the first point sets all four.
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (LatLng point : points) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLon = Math.min(minLon, point.longitude);
            maxLon = Math.max(maxLon, point.longitude);
        }
        double span = Math.max(maxLat - minLat, maxLon - minLon);
        // Example: a span of 0.1 degrees gives log2(3600) ≈ 11.8, floored to zoom 11; a single
        // point or all-equal points give span 0 and the maximum 19; a span of 360 gives 0, raised
        // to 3.
        float zoom = span <= 0 ? MAX_ZOOM
                : (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.floor(Math.log(360 / span) / Math.log(2))));
        LatLng center = new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, zoom));
    }
}
