/*
 * Asks the home launcher by broadcast to add a shortcut that opens this app under its label and
 * icon, and checks for one by querying the launcher's favorites for that label. installShortcut
 * gathers label, icon and launch intent for broadcastInstallShortcut, while hasShortcut works
 * independently.
 */
package me.velmerix.devideid.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import net.velmerix.idpicker.R;

public class ShortcutHelper {
    public static void installShortcut(Context context) {
        Intent launchIntent;
        PackageManager packageManager = context.getPackageManager();
        launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        ApplicationInfo appInfo = context.getApplicationInfo();
        String name = packageManager.getApplicationLabel(appInfo).toString();
        int resId = R.mipmap.ic_launcher;
        // Passing false for duplicate asks the launcher not to add a second shortcut with the same
        // name.
        broadcastInstallShortcut(context, name, false, resId, launchIntent);
    }

    public static void broadcastInstallShortcut(Context context, String name, boolean duplicate, int resId,
                                                Intent launchIntent) {
        // The launcher reads the icon, name and target intent from extras under these fixed keys.
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                Intent.ShortcutIconResource.fromContext(context, resId));
        shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", name);
        shortcutIntent.putExtra("duplicate", duplicate);
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
        context.sendBroadcast(shortcutIntent);
    }
    /**
     * If the running launcher exposes no such provider, the query yields no rows or a null cursor,
     * and hasShortcut returns false.
     */
    private static final Uri FAVORITES_URI =
            Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
    // Looks up the launcher's favorites for an entry titled with this app's label.
    public static boolean hasShortcut(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo appInfo = context.getApplicationInfo();
        ContentResolver cr = context.getContentResolver();
        String title = packageManager.getApplicationLabel(appInfo).toString();
        boolean result;
        Cursor c = null;
        try {
            // Matching is on title alone, so any favorite with the same label counts, and the
            // projected columns are never read.
            c = cr.query(FAVORITES_URI, new String[] { "title", "iconResource" },
                         "title=?", new String[] { title }, null);
            if (c != null && c.getCount() > 0) {
                result = true;
            } else {
                result = false;
            }
        } finally {
            // Closing in finally releases the cursor even when getCount throws.
            if (c != null) {
                c.close();
            }
        }

        return result;
    }
}
