/*
 * Helpers the app tests share to launch the main screen, read text from its rows, wait for the
 * advertising-ID row, register share receivers with the shadow package manager and read back
 * logged analytics events. The row readers expect an activity that start or a controller has
 * already set up.
 */
package me.velmerix.devideid.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import net.velmerix.idpicker.R;

/** Starts the app as the launcher does and reads what its main screen shows. */
public final class Screen {
    static ActivityController<? extends Activity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity is marked as launcher, and the
        // next line then throws NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Only builds the controller; no lifecycle method has run yet.
        return Robolectric.buildActivity(launcher, launch);
    }

    static MainActivity start() throws Exception {
        // setup runs create, start, post-create and resume and makes the window visible; the cast
        // throws if the launcher is some other activity.
        return (MainActivity) launch().setup().get();
    }

    /** Installs an activity that takes plain-text ACTION_SEND. */
    public static void addShareTarget(String packageName, String className, String label)
            throws IntentFilter.MalformedMimeTypeException {
        ShadowPackageManager packageManager =
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(packageName, className);
        packageManager.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        // Queries made with MATCH_DEFAULT_ONLY match only filters that carry the default category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    static String value(Activity activity, int rowId) {
        // Finds the row by id, then its text child dy; title reads child bp the same way.
        return ((TextView) activity.findViewById(rowId).findViewById(R.id.dy)).getText().toString();
    }

    static String title(Activity activity, int rowId) {
        return ((TextView) activity.findViewById(rowId).findViewById(R.id.bp)).getText().toString();
    }

    /** Waits for the background ad ID fetch to post its result. */
    static String awaitAdId(Activity activity) throws InterruptedException {
        // Polls for up to 5 s. Each round sleeps 10 ms so the background fetch can finish, then
        // idles the main looper so the posted result reaches row cx.
        long deadline = System.currentTimeMillis() + 5000;
        while (value(activity, R.id.cx).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the row is still empty at the deadline.
        assertTrue("ad ID fetched", !value(activity, R.id.cx).isEmpty());
        return value(activity, R.id.cx);
    }

    /** The events that reached the analytics stand-in, as "name params". */
    static List<String> events() {
        List<String> events = new ArrayList<>();
        // Messages come back in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("analytics")) {
            events.add(item.msg);
        }
        return events;
    }
}
