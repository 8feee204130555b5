// Stand-in for the Baidu map SDK's OverlayOptions (not served here): the description of an overlay to add to a map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    /** Makes the overlay these options describe. */
    abstract Overlay newOverlay();
}
