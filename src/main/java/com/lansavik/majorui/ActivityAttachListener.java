/*
 * Declares a one-method callback that is handed an Activity instance.
 */
package com.lansavik.majorui;

import android.app.Activity;

public interface ActivityAttachListener {

    void onActivityAttached(Activity activity);

}
