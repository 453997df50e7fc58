/*
 * Robolectric tests of the share sheet opened from the main screen's rows, and of the analytics
 * events that taps log. Before each test the Android ID is fixed and two plain-text share
 * receivers, Notes and WhatsApp, are installed. tap clicks a view, drains the main looper and
 * returns the newest dialog. shareWith picks a receiver in that dialog by its row title and
 * returns the intent the activity then started. The expected shared text puts each ID's label and
 * value on separate lines.
 */
package me.velmerix.devideid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.velmerix.idpicker.R;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final ComponentName NOTES =
            new ComponentName("org.example.notes", "org.example.notes.Share");

    @Before
    public void installTargets() throws Exception {
        // A fixed ID lets the shared text and the clipboard contents be compared exactly.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Screen.addShareTarget(NOTES.getPackageName(), NOTES.getClassName(), "Notes");
        Screen.addShareTarget("com.whatsapp", "com.whatsapp.ContactPicker", "WhatsApp");
    }

    private static Dialog tap(MainActivity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This is the newest dialog of any kind, so a tap that opens nothing returns whatever was
        // shown before, or null.
        return ShadowDialog.getLatestDialog();
    }

    private static String sheetTitle(Dialog sheet) {
        return ((TextView) sheet.findViewById(R.id.da)).getText().toString();
    }

    /** Chooses the row labelled so in the sheet and returns the intent it started. */
    private static Intent shareWith(MainActivity activity, Dialog sheet, String label) {
        ViewGroup list = sheet.findViewById(R.id.dc);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicks every row whose title, held in child bp, equals the label.
            if (label.equals(((TextView) list.getChildAt(i).findViewById(R.id.bp)).getText())) {
                list.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tappingARowSharesItsIdWithTheChosenTarget() throws Exception {
        MainActivity activity = Screen.start();
        Dialog sheet = tap(activity, R.id.cv);

        assertEquals(activity.getString(R.string.ak), sheetTitle(sheet));
        ViewGroup list = sheet.findViewById(R.id.dc);
        // Both installed receivers are listed, WhatsApp first although Notes was installed first,
        // and each row carries an icon.
        assertEquals(2, list.getChildCount());
        assertEquals("WhatsApp", ((TextView) list.getChildAt(0).findViewById(R.id.bp)).getText());
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.bo)).getDrawable());

        Intent started = shareWith(activity, sheet, "Notes");
        assertEquals(NOTES, started.getComponent());
        // The expected extra is the row's label, a newline, then its value.
        assertEquals("Android ID\n9774d56d682e549c", started.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(sheet.isShowing());
        // The logged event names the chosen receiver by its flattened component name.
        assertTrue(Screen.events().contains(
                "share_item Bundle[{item_name=" + NOTES.flattenToString() + "}]"));
    }

    @Test
    public void aNewSheetOrTheCloseControlDismissesTheSheet() throws Exception {
        MainActivity activity = Screen.start();
        Dialog first = tap(activity, R.id.cv);
        // Opening a second sheet from row ct dismisses the first, so at most one sheet shows at a
        // time.
        Dialog second = tap(activity, R.id.ct);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        // View db inside the sheet closes it.
        second.findViewById(R.id.db).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.isShowing());
    }

    @Test
    public void backPressClosesTheSheetAndRemovesItsFragment() throws Exception {
        MainActivity activity = Screen.start();
        Dialog sheet = tap(activity, R.id.cv);
        sheet.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        // The sheet's fragment must be gone from the fragment manager, not just its dialog hidden.
        assertNull(activity.getFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void shareAllHoldsTheImeiOnlyWithThePermission() throws Exception {
        MainActivity activity = Screen.start();
        // Waits for the advertising ID first, so that the shared text can include it.
        String adId = Screen.awaitAdId(activity);
        String withoutImei = "Android ID\n9774d56d682e549c\nAdvertising ID\n" + adId;
        Dialog sheet = tap(activity, R.id.ct);
        assertEquals(activity.getString(R.string.aj), sheetTitle(sheet));
        // Without the permission the text holds only the Android ID pair, then the advertising ID
        // pair.
        assertEquals(withoutImei, shareWith(activity, sheet, "Notes").getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        // The permission and the device ID are set by hand, then the grant is delivered with code
        // 23. The next share-all text must gain the IMEI pair at its end.
        activity.onRequestPermissionsResult(23, new String[] {Manifest.permission.READ_PHONE_STATE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(withoutImei + "\nIMEI\n356938035643809",
                shareWith(activity, tap(activity, R.id.ct), "Notes").getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void adIdRowIgnoresTapsWhileFetchingAndSharesOnceFetched() throws Exception {
        // Until the screen is shown, the fetched ID cannot be posted to its row.
        ActivityController<?> controller = Screen.launch().create();
        MainActivity activity = (MainActivity) controller.get();
        // This click lands before the row has an ID. It must open no sheet and log nothing, so
        // app_open stays the only event.
        activity.findViewById(R.id.cx).performClick();
        controller.start().resume().visible();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of("app_open null"), Screen.events());

        String adId = Screen.awaitAdId(activity);
        Dialog sheet = tap(activity, R.id.cx);
        assertEquals(activity.getString(R.string.al), sheetTitle(sheet));
        assertEquals("Advertising ID\n" + adId,
                shareWith(activity, sheet, "Notes").getStringExtra(Intent.EXTRA_TEXT));
        // Once the ID is fetched, the same tap opens sheet al and logs a click event.
        assertTrue(Screen.events().contains("click_item Bundle[{item_name=google_ad_id}]"));
    }

    @Test
    public void longPressCopiesOnlyARowsValue() throws Exception {
        MainActivity activity = Screen.start();
        // performLongClick returns true only if the long press was handled. The clipboard gets
        // only the value, with the row's title as its label.
        assertTrue(activity.findViewById(R.id.cv).performLongClick());

        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip();
        assertEquals("Android ID", clip.getDescription().getLabel());
        assertEquals("9774d56d682e549c", clip.getItemAt(0).getText());
        assertEquals(activity.getString(R.string.ab), ShadowToast.getTextOfLatestToast());
        assertTrue(Screen.events().contains("long_click_item Bundle[{item_name=android_id}]"));

        // Row ct has no long-press action, so onLongClick reports it as unhandled.
        assertFalse(activity.onLongClick(activity.findViewById(R.id.ct)));
    }

    @Test
    public void eachTapThatDidSomethingIsLogged() throws Exception {
        MainActivity activity = Screen.start();
        tap(activity, R.id.ct);
        tap(activity, R.id.cv);
        // Row cw is tapped without the phone permission, and the test expects imei_not_fetch to be
        // logged.
        tap(activity, R.id.cw);

        List<String> events = Screen.events();
        // Events appear in tap order after app_open, which carries null params.
        assertEquals(List.of("app_open null",
                "click_item Bundle[{item_name=fab}]",
                "click_item Bundle[{item_name=android_id}]",
                "click_item Bundle[{item_name=imei_not_fetch}]"), events);
    }
}
