// Stand-in for the support library's LinearLayoutManager: the orientation in which the
// RecyclerView stand-in lays out its rows (the app never asks for a reversed layout).
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;

    final int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Ignores reverseLayout, unlike the library.
        this.orientation = orientation;
    }
}
