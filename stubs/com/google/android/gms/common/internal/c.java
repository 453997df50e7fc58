// Stand-in for Google Play services' Preconditions (shipped obfuscated as
// com.google.android.gms.common.internal.c).
package com.google.android.gms.common.internal;

public final class c {
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }
}
