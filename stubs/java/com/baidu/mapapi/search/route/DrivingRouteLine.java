// Stand-in for the Baidu map SDK's DrivingRouteLine (not served here): a driving route as steps along roads.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    public static class DrivingStep {
        private final List<LatLng> wayPoints;

        DrivingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        /** The points the step drives through, in order. */
        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }

    DrivingRouteLine(List<DrivingStep> steps, int distance, int duration) {
        super(steps, distance, duration);
    }
}
