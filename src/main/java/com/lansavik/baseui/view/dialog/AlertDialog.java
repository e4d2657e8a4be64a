/*
 * Wraps an appcompat AlertDialog behind a small API of its own. The nested builder forwards each
 * setter to an appcompat builder and returns itself for chaining, and create wraps the built
 * dialog in this class. Callers then show, dismiss or query the dialog only through the wrapper.
 */
package com.lansavik.baseui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A thin wrapper over the appcompat AlertDialog, so the activity theme must be an AppCompat one.
 */
public class AlertDialog {

    /**
     * Set once by the builder and never replaced, so every call below acts on the same dialog.
     */
    private final android.support.v7.app.AlertDialog dialog;

    /**
     * Package-private, so code outside this package gets instances only through the builder.
     */
    AlertDialog(android.support.v7.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public static class AlertDialogBuilder {

        /**
         * Collects every setting until create is called, and each create call builds a new dialog
         * from the same settings.
         */
        private final android.support.v7.app.AlertDialog.Builder builder;

        public AlertDialogBuilder(Context context) {
            builder = new android.support.v7.app.AlertDialog.Builder(context);
        }

        /**
         * Takes a string resource id rather than the text itself.
         */
        public AlertDialogBuilder setTitle(int titleId) {
            builder.setTitle(titleId);
            return this;
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** A null listener only closes the dialog. */
        public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /**
         * The int overload takes a string resource id for the button text.
         */
        public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textId, listener);
            return this;
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /**
         * False keeps the back key and outside touches from closing the dialog.
         */
        public AlertDialogBuilder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public AlertDialogBuilder setView(View view) {
            builder.setView(view);
            return this;
        }

        /**
         * Creates the dialog without showing it.
         */
        public AlertDialog create() {
            return new AlertDialog(builder.create());
        }

        /**
         * Creates the dialog and shows it.
         */
        public AlertDialog build() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Same as build().
         */
        public AlertDialog show() {
            return build();
        }
    }
}
