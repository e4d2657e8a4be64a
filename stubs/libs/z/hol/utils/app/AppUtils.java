// Stand-in for AppUtils of z.hol, the author's own utility library that no registry serves:
// reads the app's own package information.
package z.hol.utils.app;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /** The versionCode from the manifest, or 0 if the package cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
