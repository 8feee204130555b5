// Stand-in for the Umeng share SDK (com.umeng.socialize), not served here: an image to share; no share app is ever installed, so nothing reads it.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    /**
     * Both constructors drop their arguments.
     */
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
