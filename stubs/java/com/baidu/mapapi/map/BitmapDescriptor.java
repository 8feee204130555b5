// Stand-in for the Baidu map SDK's BitmapDescriptor (not served here): names the drawable an overlay shows.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    /** Holds no bitmap, so there is nothing to free. */
    public void recycle() {
    }
}
