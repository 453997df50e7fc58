// Stand-in for Google Play services' GoogleApiClient (shipped obfuscated as
// com.google.android.gms.common.api.c), the client of the sign-in service: no such service runs
// here, so the client is built and connects at once.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.auth.api.a_2;

public class c {
    /** Blocks until the client is connected. */
    public void f() {
    }

    public static class a {
        public a(Context context) {
        }

        public a a(a_2 api) {
            // Ignores api; the library registers it.
            return this;
        }

        public c b() {
            return new c();
        }
    }
}
