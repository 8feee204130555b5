// Stand-in for the old WeChat SDK (com.tencent.mm.sdk.openapi), not served here: WeChat is never installed, so registration always fails.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        // The context and appId are ignored.
        return id -> false;
    }
}
