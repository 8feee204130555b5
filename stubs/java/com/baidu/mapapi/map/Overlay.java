// Stand-in for the Baidu map SDK's Overlay (not served here): something added to a map, which can be removed again.
package com.baidu.mapapi.map;

public abstract class Overlay {
    /** The map it was added to; overlays are made only by BaiduMap.addOverlay. */
    BaiduMap map;

    public void remove() {
        map.removeOverlay(this);
    }
}
