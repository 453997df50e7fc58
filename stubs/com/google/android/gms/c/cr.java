// Stand-in for the analytics service behind Firebase Analytics (shipped obfuscated as
// com.google.android.gms.c.cr): nothing is sent anywhere; each event is logged under the tag
// "analytics" with its name and params, so that a run shows them.
package com.google.android.gms.c;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class cr {
    private static cr instance;

    private com.google.firebase.a.a analytics;

    public static synchronized cr a(Context context) {
        if (instance == null) {
            instance = new cr();
        }
        return instance;
    }

    public synchronized com.google.firebase.a.a n() {
        if (analytics == null) {
            analytics = new com.google.firebase.a.a(this);
        }
        return analytics;
    }

    /** The event logger. */
    public cr m() {
        return this;
    }

    public void a(String name, Bundle params) {
        Log.i("analytics", name + " " + params);
    }
}
