/*
 * Sets up a platform progress dialog in a single constructor call: style, indeterminate mode,
 * optional title, cancelability and cancel listener.
 */
package com.lansavik.baseui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * style is STYLE_SPINNER (0, indeterminate) or STYLE_HORIZONTAL (1, progress 0..100).
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context, int style, CharSequence title, boolean cancelable,
                          DialogInterface.OnCancelListener cancelListener) {
        super(context);
        setProgressStyle(style);
        // Only the spinner style is indeterminate, and the horizontal style shows a determinate
        // bar.
        setIndeterminate(style == STYLE_SPINNER);
        if (title != null) {
            setTitle(title);
        }
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }
}
