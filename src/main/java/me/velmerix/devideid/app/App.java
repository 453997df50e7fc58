/*
 * On each application start, installs a shortcut through ShortcutHelper when none is reported, at
 * most once per major app version, and remembers this in the private shortcut_sp preferences.
 */
package me.velmerix.devideid.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import me.velmerix.devideid.util.ShortcutHelper;

public class App extends Application {

    private static App instance;

    public App() {
        // Each constructed instance goes into the static field, so it is set before
        // attachBaseContext or onCreate run.
        instance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        android.support.b.a.a(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!ShortcutHelper.hasShortcut(this)) {
            SharedPreferences shortcutSp = getSharedPreferences("shortcut_sp", Context.MODE_PRIVATE);
            PackageManager packageManager =  getPackageManager();
            try {
                PackageInfo info = packageManager.getPackageInfo(getPackageName(), 0);
                // The major version is the text before the first dot: versionName 2.3.1 yields key
                // shortcut_installed_2, so moving to 3.x installs again.
                String major = info.versionName.split("\\.")[0];
                if (!shortcutSp.getBoolean("shortcut_installed_" + major, false)) {
                    ShortcutHelper.installShortcut(this);
                    shortcutSp.edit().putBoolean("shortcut_installed_" + major, true).apply();
                }
            } catch (Exception e) {
                // Failures, a null versionName included, are only logged; the flag stays unset and
                // the next start tries again.
                Log.e("common", "", e);
            }
        }
    }
}
