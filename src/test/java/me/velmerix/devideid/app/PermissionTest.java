/*
 * Robolectric tests of how the main activity asks for READ_PHONE_STATE and what it expects row cw
 * to show. answer feeds a grant or denial to onRequestPermissionsResult and drains the main
 * looper. The tests check the row after a grant that follows a tap, and after a grant made while
 * the activity was stopped. They also check denials, which either leave string ah in the row or
 * open a dialog leading to the app's settings page.
 */
package me.velmerix.devideid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import net.velmerix.idpicker.R;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

    /**
     * Set before every test, so the row can show this value once the permission is held.
     */
    @Before
    public void setImei() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setDeviceId("356938035643809");
    }

    private static void answer(MainActivity activity, int result) {
        // The shadow app is granted the permission before the result arrives, so any permission
        // check the activity makes while handling it passes; a denial grants nothing.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        }
        // Request code 23 is the code the activity's own request carries, as the first test
        // checks.
        activity.onRequestPermissionsResult(23, PHONE, new int[] {result});
        // Runs whatever the result handler posted to the main thread before the caller reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imeiShowsOnceThePermissionIsGranted() throws Exception {
        MainActivity activity = Screen.start();
        // Launching already made one request, so the click must create a new request object, not
        // leave the old one as the latest.
        ShadowActivity.PermissionsRequest onStart = shadowOf(activity).getLastRequestedPermission();
        activity.findViewById(R.id.cw).performClick();
        ShadowActivity.PermissionsRequest onTap = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(onStart, onTap);
        assertEquals(23, onTap.requestCode);

        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("356938035643809", Screen.value(activity, R.id.cw));
    }

    @Test
    public void imeiGrantedElsewhereShowsOnResume() throws Exception {
        ActivityController<?> controller = Screen.launch().setup();
        MainActivity activity = (MainActivity) controller.get();
        // The grant happens while the activity is stopped and no permission result is delivered,
        // so only the restart and resume path can pick it up.
        controller.pause().stop();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        controller.restart().start().resume();
        assertEquals("356938035643809", Screen.value(activity, R.id.cw));
    }

    @Test
    public void refusalOffersTheSettingsOnlyWhenTheAppMayNoLongerAsk() throws Exception {
        MainActivity activity = Screen.start();
        PackageManager packageManager = activity.getPackageManager();
        // While the app may still ask, a denial only leaves string ah in the row and opens no
        // dialog.
        shadowOf(packageManager).setShouldShowRequestPermissionRationale(PHONE[0], true);
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.ah), Screen.value(activity, R.id.cw));

        // Once the app may no longer ask, a denial opens the dialog with title ai and message ag.
        shadowOf(packageManager).setShouldShowRequestPermissionRationale(PHONE[0], false);
        answer(activity, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.ai), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.ag), shadowOf(dialog).getMessage().toString());
        // Nothing resolves the app-details intent yet, so the positive button falls back to toast
        // af instead of starting an activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.af), ShadowToast.getTextOfLatestToast());

        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.AppDetails";
        // A resolver for exactly this intent, with its package: URI, lets the next positive click
        // start the settings screen.
        shadowOf(packageManager).addResolveInfoForIntent(details, settings);
        answer(activity, PackageManager.PERMISSION_DENIED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals(details.getData(), started.getData());

        // A fresh denial reopens the dialog; its negative button only closes it.
        answer(activity, PackageManager.PERMISSION_DENIED);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
