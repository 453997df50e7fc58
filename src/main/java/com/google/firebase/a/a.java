/*
 * Holds a cr instance, passed through a static check before it is stored, and hands every event
 * name and Bundle to that instance's m() result.
 */
package com.google.firebase.a;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.c.cr;

public final class a {
    private final cr a;

    public a(cr analytics) {
        com.google.android.gms.common.internal.c.a(analytics);
        a = analytics;
    }

    public static a a(Context context) {
        return cr.a(context).n();
    }

    public void a(String name, Bundle params) {
        a.m().a(name, params);
    }

    public static class a_2 {
    }

    public static class b {
    }

    public static class c {
    }
}
