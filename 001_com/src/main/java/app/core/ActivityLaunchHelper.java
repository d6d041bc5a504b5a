/*
 * Starts activities with a launch-source tag in their start options, and installs a downloaded
 * package update and then reopens the current screen. The three start helpers put sourceType under
 * SOURCE_TYPE_KEY in the Bundle passed as options. onPackageUpdated registers a one-shot install
 * listener before it schedules the install, so the listener is in place when the result is
 * reported.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityLaunchHelper {
    public static final String SOURCE_TYPE_KEY = "launch_source_type";
    public final Activity activity;

    public ActivityLaunchHelper(Activity activity) {
        this.activity = activity;
    }

    /** The helper of one app screen. */
    public static ActivityLaunchHelper get(Activity activity) {
        return new ActivityLaunchHelper(activity);
    }

    /**
     * An update of the screen's app has been downloaded: it is installed, and once it is, the
     * app's screen opens again (as its launch intent asked) on the new version.
     */
    public void onPackageUpdated(final String pkg) {
        // The application context is used because it is not tied to this activity's lifetime;
        // starting an activity from it needs FLAG_ACTIVITY_NEW_TASK, which the next line adds.
        final Context app = activity.getApplicationContext();
        // Copies the current launch intent, so the relaunch carries the same action, data and
        // extras.
        final Intent intent = new Intent(activity.getIntent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppSettings2.getInstance().addInstallListener(new AppSettings2.InstallListener2() {
            @Override
            public void onInstallResult(String installed, String subpackage, int statusCode, int errorCode) {
                // The listener removes itself on the first result, using the reported package and
                // subpackage, so it reacts only once.
                AppSettings2.getInstance().removeInstallListener(this, installed, subpackage);
                // The screen is reopened only when statusCode is 0; any other status just
                // unregisters the listener.
                if (statusCode == 0) {
                    app.startActivity(intent);
                }
            }
        }, pkg, "");
        AppSettings2.getInstance().scheduleInstall(pkg, "", null);
    }


    public static void startActivityWithSource(Context context, Intent intent, String sourceType) {
        Bundle bundle = new Bundle();
        bundle.putString(SOURCE_TYPE_KEY, sourceType);
        context.startActivity(intent, bundle);
    }

    public static void startActivityForResultWithBundle(Activity activity, Intent intent, int requestCode, Bundle bundle, String sourceType) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // A caller's bundle is reused and gets the key added, overwriting any earlier value under
        // it; a null bundle is replaced by a fresh one.
        bundle.putString(SOURCE_TYPE_KEY, sourceType);
        activity.startActivityForResult(intent, requestCode, bundle);
    }

    public static void startActivityForResultWithSource(Activity activity, Intent intent, int requestCode, String sourceType) {
        Bundle bundle = new Bundle();
        bundle.putString(SOURCE_TYPE_KEY, sourceType);
        activity.startActivityForResult(intent, requestCode, bundle);
    }
}
