// Stand-in for the Baidu map SDK's MapView (not served here): a plain view that draws no map; it holds the
// BaiduMap that keeps the map state and tells it, once attached to a window, that the map is loaded.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    // No map is drawn, so there are no zoom or scale controls to show or hide.
    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                map.onLoaded();
            }
        });
    }

    // Nothing is drawn, so there is no rendering to pause or resume.
    public void onPause() {
    }

    public void onResume() {
    }

    /** Drops the overlays; the view is not used afterwards. */
    public void onDestroy() {
        map.clear();
    }
}
