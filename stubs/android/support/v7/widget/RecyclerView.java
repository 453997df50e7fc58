// Stand-in for the support library's RecyclerView (its holder and adapter shipped obfuscated as
// RecyclerView.w and RecyclerView.a): a LinearLayout that creates and binds one row per adapter
// item, with no recycling.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        setOrientation(layoutManager.orientation);
    }

    public void setAdapter(a adapter) {
        removeAllViews();
        // Binds every row at once; the library recycles only visible rows.
        for (int position = 0; position < adapter.a(); position++) {
            w holder = adapter.a(this, 0);
            adapter.a(holder, position);
            addView(holder.a);
        }
    }

    public abstract static class w {
        public final View a;

        public w(View itemView) {
            a = itemView;
        }
    }

    public abstract static class a {
        public abstract int a();

        public abstract w a(ViewGroup parent, int viewType);

        public abstract void a(w holder, int position);
    }
}
