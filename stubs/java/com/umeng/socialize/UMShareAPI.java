// Stand-in for the Umeng share SDK (com.umeng.socialize), not served here: no share app is ever started, so no result comes back to hand on.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        // The context is ignored.
        return INSTANCE;
    }

    /** Would hand a share app's result to the pending share; ShareAction never starts one, so there is none. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
