/*
 * Turns a route into drawable overlay options: one of the two setData methods fills the point
 * list, and OverlayManager.addToMap later asks getOverlayOptions for the line and two markers.
 * Subclasses only choose the start and end icons. Setting new data does not change what is already
 * drawn; call removeFromMap and then addToMap again to redraw.
 */
package net.dorlevik.etrip.map.baidu.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.etrip.utils.FunUtils;
import net.dorlevik.etrip.vo.TrackInfo;

/**
 * Draws a route, planned or recorded, as a line with a marker at its start and one at its end.
 */
public abstract class DrivingRouteOverlay extends OverlayManager {
    /** The route's points in order, in map (BD09) coordinates. */
    private final List<LatLng> points = new ArrayList<LatLng>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /** A planned route: the way points of all its steps. */
    public void setData(DrivingRouteLine routeLine) {
        // Clearing first makes each call replace the route rather than append to it.
        points.clear();
        for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
            points.addAll(step.getWayPoints());
        }
    }

    /** A recorded track: its WGS84 points converted to map coordinates. */
    public void setData(List<TrackInfo> trackInfos) {
        // Clearing first makes each call replace the route rather than append to it.
        points.clear();
        for (TrackInfo trackInfo : trackInfos) {
            points.add(FunUtils.getBaiduLatLng(trackInfo.getLat(), trackInfo.getLon()));
        }
    }

    /** Nothing for a route without points. */
    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (!points.isEmpty()) {
            options.add(new PolylineOptions().points(points));
            options.add(new MarkerOptions().position(points.get(0)).icon(getStartMarker()));
            // With a single point, the start and end markers land on the same spot.
            options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(getTerminalMarker()));
        }
        return options;
    }

    public abstract BitmapDescriptor getStartMarker();

    public abstract BitmapDescriptor getTerminalMarker();
}
