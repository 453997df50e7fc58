// Stand-in for the support library's MultiDex (shipped obfuscated as android.support.b.a): the
// platform loads every dex file itself, so installing has nothing left to do.
package android.support.b;

import android.content.Context;

public class a {
    public static void a(Context context) {
    }
}
