// Stand-in for the Baidu map SDK's BitmapDescriptor (not served here): names the drawable an overlay shows.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    private final int resourceId;
    private boolean recycled;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public boolean isRecycled() {
        return recycled;
    }

    public void recycle() {
        recycled = true;
    }
}
