// Stand-in for the support library's ActivityCompat (shipped obfuscated as
// android.support.v4.b.a): runtime permission calls handed on to the framework Activity.
package android.support.v4.b;

import android.app.Activity;

public class a {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        // Unlike ActivityCompat, this needs API 23.
        activity.requestPermissions(permissions, requestCode);
    }

    /** Whether the app may still explain and ask again for the permission. */
    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
