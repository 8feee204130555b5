// Stand-in for the Baidu map SDK's UiSettings (not served here): the map's gesture and compass switches; the
// stand-in map draws no compass and takes no gestures, so they change nothing.
package com.baidu.mapapi.map;

public final class UiSettings {
    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
