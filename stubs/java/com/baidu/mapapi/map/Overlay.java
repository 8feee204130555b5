// Stand-in for the Baidu map SDK's Overlay (not served here): something added to a map, which can be removed again.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
