package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityLaunchHelper {
    /**
     * Bundle key under which every launch records its source type.
     */
    public static final String SOURCE_TYPE_KEY = "launch_source_type";

    public static void startActivityWithSource(Context context, Intent intent, String sourceType) {
        Bundle bundle = new Bundle();
        bundle.putString(SOURCE_TYPE_KEY, sourceType);
        // The bundle goes in as activity options, not as intent extras.
        context.startActivity(intent, bundle);
    }

    public static void startActivityForResultWithBundle(Activity activity, Intent intent, int requestCode, Bundle bundle, String sourceType) {
        // A caller's bundle is reused, so its existing source-type value is overwritten.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(SOURCE_TYPE_KEY, sourceType);
        activity.startActivityForResult(intent, requestCode, bundle);
    }

    public static void startActivityForResultWithSource(Activity activity, Intent intent, int requestCode, String sourceType) {
        Bundle bundle = new Bundle();
        bundle.putString(SOURCE_TYPE_KEY, sourceType);
        activity.startActivityForResult(intent, requestCode, bundle);
    }
}
