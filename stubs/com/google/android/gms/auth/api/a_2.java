// Stand-in for Google Play services' sign-in API entry point (shipped obfuscated as
// com.google.android.gms.auth.api.a): e is the API handed to the client builder.
package com.google.android.gms.auth.api;

public final class a_2 {
    public static final a_2 e = new a_2();
}
