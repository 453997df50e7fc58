// Stand-in for the support library's ContextCompat (shipped obfuscated as android.support.v4.c.b):
// the permission check handed on to the framework.
package android.support.v4.c;

import android.content.Context;
import android.os.Process;

public class b {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
