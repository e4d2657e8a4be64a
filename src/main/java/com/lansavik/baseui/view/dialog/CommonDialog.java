/*
 * Offers the dialog builder under another name: its Builder only passes the context on to
 * AlertDialogBuilder and adds nothing.
 */
package com.lansavik.baseui.view.dialog;

import android.content.Context;

/**
 * Its Builder has the same calls as AlertDialog.AlertDialogBuilder and makes the same dialog.
 */
public class CommonDialog {

    public static class Builder extends AlertDialog.AlertDialogBuilder {

        public Builder(Context context) {
            super(context);
        }
    }
}
