// Part of the stand-ins for the Baidu map SDK's search clients (PoiSearch, GeoCoder, RoutePlanSearch; not served here):
// what they share. An answer reaches the listener on the main thread, unless the client was destroyed first.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

public abstract class SearchClient<L> {
    protected interface Answer<L> {
        void tell(L listener);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected L listener;
    private boolean destroyed;

    protected void answer(final Answer<L> answer) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    answer.tell(listener);
                }
            }
        });
    }

    /** No answer is delivered after this. */
    public void destroy() {
        destroyed = true;
    }
}
