/*
 * Drives the app from launch through up to five screens, printing each screen's visible texts and
 * saving a picture of it. start() publishes the server address, builds the launcher activity and
 * answers its first dialog. It then repeats three steps: let the main looper run for eight
 * seconds, record the screen, and build the next activity the current one started. The run ends
 * when no further screen is started or after the fifth screen.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import appservice.AppServer;
import net.dorlevik.etrip.R;

/**
 * Starts the app as a phone would: the server stand-in on 127.0.0.1, the manifest's launcher
 * activity under Robolectric, its permission prompt answered and the permissions granted as a
 * rider would.
 * Prints each screen it reaches with its shown texts, and saves a PNG of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start(0);
        // Set before the launcher activity is built, so code that reads etrip.server during
        // startup sees this address.
        System.setProperty("etrip.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        // Takes the first launcher match; with none in the manifest, found.get(0) throws
        // IndexOutOfBoundsException.
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        launch.setClassName(app, cls.getName());
        // setup() takes the activity through create, start, resume and visible, so its window and
        // any dialog it shows on start exist before the prompt is looked for.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        answerPermissionPrompt(activity);
        for (int screen = 1; activity != null && screen <= 5; screen++) {
            runFor(8);
            show(activity, screen);
            // getNextStartedActivity removes the intent from the shadow's queue, so each call
            // looks at a later start.
            Intent next = shadowOf(activity).getNextStartedActivity();
            while (next != null && next.getComponent() == null) { // the system's permission screen
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            // The previous activity is left as it is, neither paused nor destroyed; the next
            // screen is built from the exact intent that was started, extras included.
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        server.stop();
    }

    /** Shows the permission prompt, then accepts it and grants what the app asked for, as a rider would. */
    private static void answerPermissionPrompt(Activity activity) throws Exception {
        Dialog prompt = ShadowDialog.getLatestDialog();
        if (prompt == null || !prompt.isShowing()) {
            return;
        }
        System.out.println("== Permission prompt on " + activity.getClass().getName());
        show(prompt.getWindow().getDecorView(), "0-permission-prompt");
        prompt.findViewById(R.id.alert_positive).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] granted = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    private static void runFor(int seconds) throws InterruptedException {
        // Each 100 ms step sleeps in real time, letting background threads progress, then advances
        // the paused main looper by the same 100 ms; 8 seconds means 80 steps.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        System.out.println("== Screen " + screen + ": " + activity.getClass().getName());
        show(activity.getWindow().getDecorView(), screen + "-" + activity.getClass().getSimpleName());
    }

    private static void show(View decor, String name) throws Exception {
        printTexts(decor);
        // Bitmap.createBitmap rejects a width or height of 0, so a view that was never laid out
        // still yields a 1 by 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // because FileOutputStream does not create it. For example, screen 2 of an activity with
        // simple name X is saved as target/screen-2-X.png.
        File png = new File("target", "screen-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any of its ancestors is not visible, so whole hidden
        // subtrees are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
