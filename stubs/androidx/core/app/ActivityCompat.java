// Stand-in for androidx ActivityCompat (not served here): hands on to the platform.
package androidx.core.app;

import android.app.Activity;
import android.content.Context;

/**
 * Needs API 23 here; androidx ActivityCompat also works on older releases.
 */
public class ActivityCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
