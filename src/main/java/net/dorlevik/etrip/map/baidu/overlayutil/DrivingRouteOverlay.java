package net.dorlevik.etrip.map.baidu.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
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
public class DrivingRouteOverlay extends OverlayManager {
    private static final int LINE_WIDTH = 10;
    private static final int LINE_COLOR = 0xAA3385FF;

    /** The route's points in order, in map (BD09) coordinates. */
    private final List<LatLng> points = new ArrayList<LatLng>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    /** A planned route: the way points of all its steps. */
    public void setData(DrivingRouteLine routeLine) {
        points.clear();
        for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
            for (LatLng point : step.getWayPoints()) {
                // consecutive steps share their joining point
                if (points.isEmpty() || !same(points.get(points.size() - 1), point)) {
                    points.add(point);
                }
            }
        }
    }

    /** A recorded track: its WGS84 points converted to map coordinates. */
    public void setData(List<TrackInfo> trackInfos) {
        points.clear();
        for (TrackInfo trackInfo : trackInfos) {
            points.add(FunUtils.getBaiduLatLng(trackInfo.getLat(), trackInfo.getLon()));
        }
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (points.isEmpty()) {
            return options;
        }
        if (points.size() > 1) {
            options.add(new PolylineOptions().points(points).width(LINE_WIDTH).color(LINE_COLOR));
        }
        BitmapDescriptor start = getStartMarker();
        if (start != null) {
            options.add(new MarkerOptions().position(points.get(0)).icon(start).zIndex(10));
        }
        BitmapDescriptor end = getTerminalMarker();
        if (end != null) {
            options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(end).zIndex(10));
        }
        return options;
    }

    /** Icon of the start marker; null draws none. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** Icon of the end marker; null draws none. */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /** The route's markers have no action of their own, so a click on them is left to the map. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    private static boolean same(LatLng a, LatLng b) {
        return a.latitude == b.latitude && a.longitude == b.longitude;
    }
}
