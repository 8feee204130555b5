/*
 * Tracks every live activity through lifecycle callbacks registered in onCreate, and exposes the
 * Application through a static getter. Activities are added when created and removed when
 * destroyed, so the list holds those not yet destroyed. exit walks that list to finish each
 * activity and then kills the process.
 */
package net.dorlevik.etrip;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: a process-wide Context for code without one, and the list of open
 * activities so that exit() can close them all.
 */
public class CustomAppllication extends Application {

    private static CustomAppllication instance;

    private final List<Activity> activities = new ArrayList<>();

    /**
     * Null until onCreate has run.
     */
    public static CustomAppllication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
    }

    /**
     * Exits the app: finishes every activity still open, then ends the process and its in-memory state.
     */
    public void exit() {
        // Iterates a copy so that removals by onActivityDestroyed can't change the list during the
        // loop. Activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
