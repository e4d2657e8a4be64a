/*
 * Reads the default display's metrics once, on the first init call with a non-null context, into
 * public static fields. dpToPx converts dp to pixels from the cached density and throws
 * IllegalStateException until init has run.
 */
package com.lansavik.general.util;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class DisplayUtil {

    public static int widthPixels;

    public static int heightPixels;

    public static float density;

    public static int widthDp;

    public static int heightDp;

    private static boolean initialized;

    private static boolean needsSoftKeys;

    public static void init(Context context) {
        // Later calls return at once, so the fields keep the values from the first call, for
        // example across a rotation.
        if (!initialized && context != null) {
            initialized = true;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);

            widthPixels = displayMetrics.widthPixels;
            heightPixels = displayMetrics.heightPixels;
            density = displayMetrics.density;

            // Example: 1080 px at density 3.0 gives 360 dp; the cast truncates any fraction.
            widthDp = (int) (widthPixels / displayMetrics.density);
            heightDp = (int) (heightPixels / displayMetrics.density);

            boolean hasMenuKey = ViewConfigurationCompat.hasPermanentMenuKey(ViewConfiguration.get(context));
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // Set only when the device reports neither a permanent menu key nor a back key.
            if (!hasMenuKey && !hasBackKey) {
                needsSoftKeys = true;
            }
        }
    }

    public static int dpToPx(float dp) {
        checkInitialized();
        // Example: density 2.0 and 12.5 dp give 25 px, rounded to the nearest integer.
        return Math.round(density * dp);
    }

    private static void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("localDisplay not initialed");
        }
    }

}
