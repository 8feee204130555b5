// Stand-in for the Baidu map SDK's RoutePlanSearch (not served here): plans a driving route between two points, or two
// places of the stand-in place list (search.core.Places), along a city grid: first north/south, then east/west; the
// distance comes from the coordinates, the duration from it at 30 km/h. Answers come on the main thread.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchClient;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class RoutePlanSearch extends SearchClient<OnGetRoutePlanResultListener> {
    /** Average city driving speed, metres per second (30 km/h). */
    private static final double SPEED = 30000 / 3600.0;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = plan(option.from, option.to);
        answer(l -> l.onGetDrivingRouteResult(result));
    }

    private static DrivingRouteResult plan(PlanNode fromNode, PlanNode toNode) {
        List<Places.Place> fromPlaces = candidates(fromNode);
        List<Places.Place> toPlaces = candidates(toNode);
        if ((fromNode.location == null && fromPlaces.isEmpty()) || (toNode.location == null && toPlaces.isEmpty())) {
            return new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        }
        if (fromPlaces.size() > 1 || toPlaces.size() > 1) {
            return new DrivingRouteResult(SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR, null);
        }
        LatLng from = fromNode.location != null ? fromNode.location : fromPlaces.get(0).location;
        LatLng to = toNode.location != null ? toNode.location : toPlaces.get(0).location;
        LatLng corner = new LatLng(to.latitude, from.longitude);
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
        steps.add(new DrivingRouteLine.DrivingStep(Arrays.asList(from, corner)));
        steps.add(new DrivingRouteLine.DrivingStep(Arrays.asList(corner, to)));
        double metres = Places.distance(from, corner) + Places.distance(corner, to);
        DrivingRouteLine line = new DrivingRouteLine(steps, (int) Math.round(metres), (int) Math.round(metres / SPEED));
        return new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(line));
    }

    /** For a node named by place: the place named exactly, else every place matching the name; empty for a point. */
    private static List<Places.Place> candidates(PlanNode node) {
        if (node.location != null || !Places.inCity(node.city)) {
            return new ArrayList<Places.Place>();
        }
        List<Places.Place> found = Places.find(node.placeName);
        String wanted = node.placeName == null ? "" : node.placeName.replace(" ", "");
        for (Places.Place place : found) {
            if (place.name.equals(wanted)) {
                return Collections.singletonList(place);
            }
        }
        return found;
    }
}
