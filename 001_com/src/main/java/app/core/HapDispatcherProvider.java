package app.core;

import android.app.Activity;
import android.content.Intent;

/**
 * Launches HapDispatcherActivity, which shows the GPS permission dialog for the "pkg" and
 * "appName" extras its callers attach.
 */
public class HapDispatcherProvider implements DispatcherProvider {
    @Override
    public Intent getLaunchIntent(Activity activity) {
        return new Intent().setClassName(activity,
                "com.nearme.instant.platform.dispatch.activity.HapDispatcherActivity");
    }
}
