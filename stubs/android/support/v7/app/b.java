// Stand-in for the support library's AlertDialog (shipped obfuscated as android.support.v7.app.b):
// its builder b.a hands each call on to the framework's AlertDialog.Builder.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class b {
    public static class a {
        private final AlertDialog.Builder builder;

        public a(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public a a(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public a b(int messageId) {
            builder.setMessage(messageId);
            return this;
        }

        public a a(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        public a b(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        /**
         * Gives a framework AlertDialog; the support builder gives its own.
         */
        public AlertDialog c() {
            return builder.show();
        }
    }
}
