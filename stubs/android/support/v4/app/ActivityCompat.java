// Stand-in for the Android support library's ActivityCompat (not served by a registry here):
// only the two members the app calls, handing on to the platform's own methods.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * A null permission is passed on here; the support library's checkSelfPermission throws on
     * null.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
