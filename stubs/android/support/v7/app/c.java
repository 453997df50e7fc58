// Stand-in for the support library's AppCompatActivity (shipped obfuscated as
// android.support.v7.app.c): a plain framework Activity.
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;

public class c extends Activity {
    /** The fragment manager that dialog fragments are shown on. */
    public FragmentManager e() {
        return getFragmentManager();
    }
}
