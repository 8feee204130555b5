package net.dorlevik.etrip.utils;

import android.app.Activity;

public class AnimationUtil {

    /**
     * Transition of a closing screen: it slides out to the right while the one below slides in
     * from the left. Call right after finish() or startActivity().
     */
    public static void animationPushToRight(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
