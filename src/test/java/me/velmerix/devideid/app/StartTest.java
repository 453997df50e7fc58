/*
 * Checks what the main screen shows right after launch, with the Android ID fixed and no phone
 * permission held. The test expects row cv to show the Android ID, and row cw to show string ah
 * while the permission is requested with code 23. It expects row cx to hold a 36-character
 * advertising ID once fetched.
 */
package me.velmerix.devideid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import net.velmerix.idpicker.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsTheThreeIds() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        MainActivity activity = Screen.start();
        Screen.awaitAdId(activity);
        for (int row : new int[] {R.id.cv, R.id.cw, R.id.cx}) {
            // Printed only for someone reading the test output; the asserts below do the checking.
            System.out.println(Screen.title(activity, row) + ": " + Screen.value(activity, row));
        }
        System.out.println("analytics: " + Screen.events());

        assertEquals("9774d56d682e549c", Screen.value(activity, R.id.cv));
        assertEquals(activity.getString(R.string.ah), Screen.value(activity, R.id.cw));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(23, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // 36 characters is the length of a UUID's text form.
        assertEquals(36, Screen.value(activity, R.id.cx).length());
        assertEquals("app_open null", Screen.events().get(0));
    }
}
