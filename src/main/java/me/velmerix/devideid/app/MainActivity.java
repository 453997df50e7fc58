/*
 * Shows three identifiers from DeviceIds in rows that share a value on tap and copy it on long
 * press, plus a button that shares them together. onCreate binds the views, fills them and then
 * sets up analytics. The ad ID loads on a worker thread whose progress adState tracks, and the
 * IMEI row shows a placeholder until READ_PHONE_STATE is granted, which is checked again after the
 * permission request and on resume. Sharing goes through ShareDialog, whose listener callbacks
 * launch the chosen app, and taps, long presses and share choices are logged as analytics events.
 */
package me.velmerix.devideid.app;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.c;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.a_2;

import me.velmerix.devideid.share.ShareDialog;
import me.velmerix.devideid.share.ShareTarget;
import me.velmerix.devideid.util.DeviceIds;

import net.velmerix.idpicker.R;

public class MainActivity extends c implements View.OnClickListener, View.OnLongClickListener,
        ShareDialog.ShareDialogListener {

    /**
     * Built in onCreate; fetchAdId calls f() on it from a worker thread before reading the
     * advertising id.
     */
    private com.google.android.gms.common.api.c googleApiClient;

    private TextView androidIdView;
    private TextView imeiView;
    private TextView adIdView;

    /**
     * Placeholder text for the IMEI row, loaded lazily by refreshIds or onResume; onResume
     * compares the row against it to tell whether the real IMEI is still missing.
     */
    private String imeiFallback;

    private ShareDialog shareDialog;
    private com.google.firebase.a.a analytics;

    /**
     * Kept volatile because the worker thread resets it to 0 on failure while the main thread
     * reads it in onClick and sets 2 from the posted update.
     */
    private volatile int adState = 0; // 0: not fetched, 1: fetching, 2: fetched

    /**
     * Builds the share text for the tapped view and opens a new ShareDialog with it; a view
     * without a label, and so without a case below, is ignored.
     */
    private void share(View anchor) {
        String label = getShareLabel(anchor);
        if (null == label) {
            return;
        }

        String content = null;
        switch (anchor.getId()) {
            case R.id.cv: {
                content = getString(R.string.ba) + "\n"
                        +androidIdView.getText();
                break;
            }
            case R.id.cw: {
                content = getString(R.string.bc) + "\n"
                        + imeiView.getText();
                break;
            }
            case R.id.cx: {
                content = getString(R.string.bb) + "\n"
                        + adIdView.getText();
                break;
            }
            // The share-all button always includes the Android ID and ad ID rows, and adds the
            // IMEI row only while READ_PHONE_STATE is granted, so the placeholder is left out when
            // permission is missing.
            case R.id.ct: {
                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.ba))
                .append("\n").append(androidIdView.getText());

                builder.append("\n").append(getString(R.string.bb))
                        .append("\n").append(adIdView.getText());
                if (android.support.v4.c.b.a(this, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {

                    builder.append("\n").append(getString(R.string.bc))
                            .append("\n").append(imeiView.getText());
                }

                content = builder.toString();
                break;
            }

            default: {
                return;
            }
        }

        // Only the newest dialog is kept in the field; an earlier one first receives a() when its
        // o() check holds.
        if (null != shareDialog && shareDialog.o()) {
            shareDialog.a();
        }

        shareDialog = ShareDialog.newInstance(label, content);
        shareDialog.a(e(), "");
    }

    /**
     * Returns the share dialog title, or null for any view other than the three rows and the
     * button, which makes share return early.
     */
    private String getShareLabel(View anchor) {
        String label = null;
        switch (anchor.getId()) {
            case R.id.cv: {
                label = getString(R.string.ak);
                break;
            }
            case R.id.cw: {
                label = getString(R.string.am);
                break;
            }
            case R.id.cx: {
                label = getString(R.string.al);
                break;
            }
            case R.id.ct: {
                label = getString(R.string.aj);
                break;
            }

            default:
        }

        return label;
    }

    /**
     * Toast text shown after a copy; the button has no case here, so it yields null.
     */
    private String getLongClickToast(View anchor) {
        String toast = null;
        switch (anchor.getId()) {
            case R.id.cv: {
                toast = getString(R.string.ab);
                break;
            }
            case R.id.cw: {
                toast = getString(R.string.ae);
                break;
            }
            case R.id.cx: {
                toast = getString(R.string.ad);
                break;
            }

            default:
        }

        return toast;
    }

    /**
     * The clipboard entry is labeled with the row title and holds whatever text the row shows at
     * that moment, including the IMEI placeholder.
     */
    private ClipData buildClipData(View anchor) {
        String label = null;
        CharSequence content = null;
        switch (anchor.getId()) {
            case R.id.cv: {
                label = getString(R.string.ba);
                content = androidIdView.getText();
                break;
            }
            case R.id.cw: {
                label = getString(R.string.bc);
                content = imeiView.getText();
                break;
            }
            case R.id.cx: {
                label = getString(R.string.bb);
                content = adIdView.getText();
                break;
            }

            default:
                return null;
        }

        return ClipData.newPlainText(label, content);
    }

    /**
     * Needs analytics to be set first; onCreate calls it only after that assignment.
     */
    private void logAppOpen() {
        analytics.a("app_open", null);
    }

    /**
     * Each row uses the same child ids, so the title and value views are looked up inside that
     * row; only the three rows get long-click handling, not the button.
     */
    private void bindViews() {
        View fabView = findViewById(R.id.ct);
        fabView.setOnClickListener(this);

        View androidIdItem = findViewById(R.id.cv);
        androidIdItem.setOnClickListener(this);
        androidIdItem.setOnLongClickListener(this);
        TextView titleView = androidIdItem.findViewById(R.id.bp);
        titleView.setText(R.string.ba);
        androidIdView = androidIdItem.findViewById(R.id.dy);

        View imeiItem = findViewById(R.id.cw);
        imeiItem.setOnClickListener(this);
        imeiItem.setOnLongClickListener(this);
        titleView = imeiItem.findViewById(R.id.bp);
        titleView.setText(R.string.bc);
        imeiView = imeiItem.findViewById(R.id.dy);

        View adIdItem = findViewById(R.id.cx);
        adIdItem.setOnClickListener(this);
        adIdItem.setOnLongClickListener(this);
        titleView = adIdItem.findViewById(R.id.bp);
        titleView.setText(R.string.bb);
        adIdView = adIdItem.findViewById(R.id.dy);
    }

    /**
     * The Android ID is set synchronously and the ad ID loads in the background. The IMEI is read
     * only with READ_PHONE_STATE; otherwise the placeholder is shown and the permission is
     * requested with code 23, which onRequestPermissionsResult answers.
     */
    private void refreshIds() {
        androidIdView.setText(DeviceIds.getAndroidId(this));


        fetchAdId();

        if (android.support.v4.c.b.a(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            imeiView.setText(DeviceIds.getImei(this));

        } else {
            if (null == imeiFallback) {
                imeiFallback = getString(R.string.ah);
            }
            imeiView.setText(imeiFallback);
            android.support.v4.b.a.a(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, 23);
        }
    }

    /**
     * State 1 is set before the thread starts, so taps on the ad row do nothing until the fetch
     * ends. The id is read off the main thread, and only the text update and state 2 are posted
     * back through adIdView.
     */
    private void fetchAdId() {
        adState = 1;
        new Thread(new Runnable() {
            @Override
            public void run() {
                googleApiClient.f();
                try {
                    final String adId = DeviceIds.getAdId(MainActivity.this);
                    adIdView.post(new Runnable() {
                        @Override
                        public void run() {
                            adIdView.setText(adId);
                            adState = 2;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Going back to 0 lets the next tap on the ad row start a new fetch.
                    adState = 0;
                }
            }
        }).start();
    }

    @Override
    public void onShareDialogDismissed(ShareDialog dialog) {

    }

    /**
     * Launches the pinned component with request code 24, closes the dialog and logs the flattened
     * package/class name; getComponent is non-null because ShareTarget sets a component on every
     * intent.
     */
    @Override
    public void onShareTargetSelected(ShareDialog dialog, ShareTarget target) {
        startActivityForResult(target.intent, 24);
        if (dialog.o()) {
            dialog.a();
        }
        String targetId = target.intent.getComponent().flattenToString();
        Bundle params = new Bundle();
        params.putString("item_name", targetId);
        com.google.firebase.a.a.a(this).a("share_item",
                params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 24 is the code used by onShareTargetSelected; every other code goes to the superclass.
        if (24 == requestCode) {
            // The share target's result is ignored.
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Maps the tapped view to an analytics item name. The event is logged only when a case sets
     * that name, so a tap on the ad row while it is still fetching logs nothing.
     */
    @Override
    public void onClick(View v) {
        boolean handled = true;
        String itemId = null;
        switch (v.getId()) {
            case R.id.ct: {
                itemId = "fab";
                share(v);
                break;
            }
            case R.id.cv : {
                itemId = "android_id";
                share(v);
                break;
            }
            // Without permission, the tap asks for it again instead of sharing the placeholder.
            case R.id.cw: {
                if (android.support.v4.c.b.a(this,
                        Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    itemId = "imei";
                    share(v);
                } else {
                    itemId = "imei_not_fetch";
                    android.support.v4.b.a.a(this,
                            new String[]{Manifest.permission.READ_PHONE_STATE}, 23);
                }

                break;
            }
            // State 2 shares, state 0 retries the fetch, and state 1 falls through silently.
            case R.id.cx: {
                if (adState == 2) {
                    itemId = "google_ad_id";
                    share(v);
                } else if (adState == 0) {
                    itemId = "google_ad_id_not_fetch";
                    fetchAdId();
                }

                break;
            }
            default: {
                handled = false;
                break;
            }
        }

        if (handled && null != itemId) {
            Bundle params = new Bundle();
            params.putString("item_name", itemId);
            analytics.a("click_item", params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1);

        googleApiClient = new com.google.android.gms.common.api.c.a(this)
                .a(a_2.e)
                .b();

        // bindViews must come before refreshIds, which writes into the views that bindViews looks
        // up.
        bindViews();

        refreshIds();

        analytics = com.google.firebase.a.a.a(this);

        logAppOpen();
    }

    /**
     * Copies the row value, shows a toast and logs long_click_item. Returning false for a view
     * without clip data or toast leaves the long press unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        ClipData clipData = buildClipData(v);
        if (null == clipData) {
            return false;
        }
        String toast = getLongClickToast(v);
        if (null == toast) {
            return false;
        }
        ClipboardManager clipboardManager = (ClipboardManager)
                getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();

        String itemId = null;
        switch (v.getId()) {
            case R.id.cv: {
                itemId = "android_id";
                break;
            }
            case R.id.cw: {
                itemId = "imei";
                break;
            }
            case R.id.cx: {
                itemId = "google_ad_id";
                break;
            }

            default:
                return true;
        }

        Bundle params = new Bundle();
        params.putString("item_name", itemId);
        com.google.firebase.a.a.a(this).a("long_click_item",
                params);

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Reads the permission state again instead of using grantResults, and fills in the real
        // IMEI if it is granted.
        if (23 == requestCode) {
            if (android.support.v4.c.b.a(this,
                    Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                imeiView.setText(DeviceIds.getImei(this));
            } else {
                // When the static a() check on READ_PHONE_STATE returns false after a denial, a
                // dialog offers the app's settings page instead of asking again.
                if (!android.support.v4.b.a.a(this,
                        Manifest.permission.READ_PHONE_STATE)) {

                    new android.support.v7.app.b.a(this)
                    .a(R.string.ai)
                    .b(R.string.ag)
                    .a(R.string.ac, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("package:" + getPackageName());
                            Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                            // Opens the app details screen only if some activity resolves it, and
                            // otherwise shows a toast; on return, onResume replaces the
                            // placeholder if the permission was granted there.
                            if (getPackageManager().resolveActivity(myAppSettings,
                                    PackageManager.MATCH_ALL) != null) {
                                MainActivity.this.startActivity(myAppSettings);
                            } else {
                                Toast.makeText(MainActivity.this, R.string.af, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .b(android.R.string.cancel, null)
                    .c();
                }
            }
        }
    }

    /**
     * Covers a permission granted outside the request dialog, such as on the settings page: if the
     * IMEI row still shows the placeholder, the real IMEI is loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (android.support.v4.c.b.a(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            if (null == imeiFallback) {
                imeiFallback = getString(R.string.ah);
            }
            if (imeiFallback.equals(imeiView.getText().toString())) {
                imeiView.setText(DeviceIds.getImei(this));
            }
        }
    }
}
