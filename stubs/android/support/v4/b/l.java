// Stand-in for the support library's DialogFragment (shipped obfuscated as
// android.support.v4.b.l): the framework's DialogFragment under the short names the app calls.
package android.support.v4.b;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class l extends DialogFragment {
    /**
     * Unlike the support library's DialogFragment, whose lifecycle methods subclasses override
     * directly, this stub makes them final and forwards each to a short-named method, so
     * subclasses must override the short name.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    public void a(View view, Bundle savedInstanceState) {
    }

    @Override
    public final int getTheme() {
        return c();
    }

    public int c() {
        return super.getTheme();
    }

    @Override
    public final void onStart() {
        r();
    }

    public void r() {
        super.onStart();
    }

    public boolean o() {
        return isAdded();
    }

    public void a() {
        dismiss();
    }

    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public void g(Bundle args) {
        setArguments(args);
    }

    public Bundle i() {
        return getArguments();
    }

    public Context j() {
        return getContext();
    }

    public Activity k() {
        return getActivity();
    }

    public Dialog b() {
        return getDialog();
    }
}
