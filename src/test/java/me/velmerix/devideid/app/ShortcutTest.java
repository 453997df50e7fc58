/*
 * Robolectric tests of the home-screen shortcut that the application requests while it is created.
 * The runner creates the application before each test, so its broadcasts and the shortcut_sp
 * preferences are already in place when a test starts, and calling onCreate again repeats that
 * step. Favorites plays a launcher's content provider. Once registered, it reports an entry titled
 * Device ID, and that entry must stop the request.
 */
package me.velmerix.devideid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    /** A launcher's favorites that hold an entry titled with the app's label. */
    public static class Favorites extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come from the caller's projection. A query for the title Device ID gets one
            // row with that title and a null second column; any other query gets an empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("title=?".equals(selection) && "Device ID".equals(args[0])) {
                cursor.addRow(new Object[] {args[0], null});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static List<Intent> shortcutBroadcasts() {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Keeps only the install-shortcut requests among the broadcasts the application has
            // sent.
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        return sent;
    }

    private static SharedPreferences shortcutSp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("shortcut_sp", Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartInstallsTheShortcutOncePerMajorVersion() {
        List<Intent> sent = shortcutBroadcasts();
        assertEquals(1, sent.size());
        Intent shortcut = sent.get(0);
        assertEquals("Device ID", shortcut.getStringExtra("android.intent.extra.shortcut.NAME"));
        // Passing true as the default means the check fails if the extra is missing, so it proves
        // the extra was set to false.
        assertFalse(shortcut.getBooleanExtra("duplicate", true));
        Intent.ShortcutIconResource icon =
                shortcut.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");
        assertEquals("net.velmerix.idpicker:mipmap/ic_launcher", icon.resourceName);
        Intent launch = shortcut.getParcelableExtra("android.intent.extra.shortcut.INTENT");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(shortcutSp().getBoolean("shortcut_installed_1", false));

        // A second creation finds the flag set and sends nothing more.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(1, shortcutBroadcasts().size());
    }

    @Test
    public void nothingIsSentWhileTheLauncherHoldsTheShortcut() {
        // Clears the flag and the broadcast left by the creation that ran before the test, so only
        // the next onCreate is measured.
        shortcutSp().edit().clear().commit();
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // Registers Favorites under the launcher-settings authority, where the application looks
        // for an existing shortcut.
        Robolectric.setupContentProvider(Favorites.class, "com.android.launcher.settings");

        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(0, shortcutBroadcasts().size());
        // Skipping because a shortcut already exists leaves the flag unset.
        assertFalse(shortcutSp().getBoolean("shortcut_installed_1", false));
    }
}
