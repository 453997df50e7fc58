/*
 * Shows a full-width dialog at the bottom of the screen that lists share targets for a text given
 * at creation, and reports the user's choice to its host. newInstance stores the title and content
 * as arguments, the creation callback reads them back, and the view callback loads the targets for
 * that content into a horizontal RecyclerView. Item clicks and every dismissal are forwarded to
 * k() only when it implements ShareDialogListener.
 */
package me.velmerix.devideid.share;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.b.l;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.velmerix.idpicker.R;

public class ShareDialog extends l {
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_CONTENT = "arg_content";

    private String title;
    private String content;
    /**
     * Used by onDismiss; it forwards only while o() holds and k() implements ShareDialogListener,
     * and otherwise the dismissal is dropped.
     */
    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (o() && ShareDialogListener.class.isInstance(k())) {
                ((ShareDialogListener) k()).onShareDialogDismissed(ShareDialog.this);
            }
        }
    };
    /**
     * One listener serves every item; it recovers the chosen ShareTarget from the clicked view's
     * tag, set in bindItem, and ignores views whose tag is anything else.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (ShareTarget.class.isInstance(tag)) {
                if (o() && ShareDialogListener.class.isInstance(k())) {
                    ShareTarget target = (ShareTarget) tag;
                    ((ShareDialogListener) k()).onShareTargetSelected(ShareDialog.this,
                            target);
                }
            }
        }
    };

    // Implemented by the host activity to receive dialog events.
    public interface ShareDialogListener {
        void onShareDialogDismissed(ShareDialog dialog);
        void onShareTargetSelected(ShareDialog dialog, ShareTarget target);
    }

    /**
     * The title and content travel in the arguments Bundle given to g(), and a(Bundle) reads them
     * back into the fields.
     */
    public static ShareDialog newInstance(String title, String content) {
        ShareDialog dialog = new ShareDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, content);
        dialog.g(args);
        return dialog;
    }

    @Override public View a(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ai, container, false);
    }

    /**
     * With no arguments, title and content stay null, so the title shows empty and targets are
     * loaded for null text.
     */
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        Bundle args = i();
        if (args != null) {
            title = args.getString(ARG_TITLE);
            content = args.getString(ARG_CONTENT);
        }
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.dc);
        recyclerView.setLayoutManager(new LinearLayoutManager(j(),
                LinearLayoutManager.HORIZONTAL,
                false));
        // The targets come already sorted by ShareTarget's priority table, so list order is
        // display order.
        List<ShareTarget> targets = ShareTarget.loadTargets(j(), content);
        recyclerView.setAdapter(new ItemAdapter(targets));

        // The R.id.db view closes the dialog, guarded by the same o() check that the listeners
        // use.
        view.findViewById(R.id.db).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (o()) {
                    a();
                }
            }
        });

        TextView titleView = view.findViewById(R.id.da);
        titleView.setText(title);
    }

    @Override
    public int c() {
        return R.style.el;
    }

    /**
     * After super.r(), the window is pinned to the bottom edge at full width and content height; a
     * null window keeps its defaults.
     */
    @Override public void r() {
        super.r();
        Window window = b().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    // Every dismissal, by back press and outside touch too, removes the fragment, then reaches
    // the host.
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissListener.onDismiss(dialog);
    }

    private static class ItemHolder extends RecyclerView.w {
        final ImageView icon;
        final TextView label;

        public ItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.bo);
            label = itemView.findViewById(R.id.bp);
        }
    }

    private class ItemAdapter extends RecyclerView.a {
        private final List<ShareTarget> items;

        public ItemAdapter(List<ShareTarget> items) {
            this.items = items;
        }

        /**
         * A null list counts as empty.
         */
        @Override
        public int a() {
            return items == null ? 0 : items.size();
        }

        @Override
        public RecyclerView.w a(ViewGroup parent, int
                viewType) {
            return createItemView(parent, viewType);
        }

        @Override
        public void a(RecyclerView.w holder, int position) {
            bindItem((ItemHolder) holder, position);
        }

        /**
         * The tag on holder.a links it to its target for itemClickListener; setting tag and
         * listener again on each bind keeps recycled holders pointing at the current position's
         * target.
         */
        public void bindItem(ItemHolder holder, int position) {
            ShareTarget target = items.get(position);

            holder.label.setText(target.label);
            holder.icon.setImageDrawable(target.icon);

            holder.a.setTag(target);
            holder.a.setOnClickListener(itemClickListener);
        }

        public ItemHolder createItemView(ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.aw, parent, false));
        }
    }
}
