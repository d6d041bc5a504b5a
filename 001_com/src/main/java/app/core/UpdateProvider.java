package app.core;

import android.content.Context;
import android.content.Intent;

import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.statistics.Source;

/**
 * The platform's "update_provider" (AppProviderManager): whether a launch must first pass the
 * platform's update check, and the check screen (org.brivirel.dispatch.CheckUpdateActivity), which
 * runs the wrapped launch intent when done.
 */
public class UpdateProvider {
    public static final String TAG = "UpdateProvider";

    public static final String CHECK_UPDATE_ACTIVITY = "org.brivirel.dispatch.CheckUpdateActivity";

    /**
     * No platform upgrade is known here (the upgrade SDK's check results are not in the tree), so
     * no launch is held for the check.
     */
    public boolean needCheckUpdate(Context context, String callingPkg) {
        return false;
    }

    /** Updates the package in the background: the platform's install fetches and unpacks its new version. */
    public void startUpdate(String pkg, Source source) {
        AppSettings2.getInstance().scheduleInstall(pkg, "", source);
    }

    /** Opens the check screen; a non-null intent is the launch it runs afterwards ("intent"). */
    public void startCheckUpdateActivity(Context context, Intent intent) {
        Intent check = new Intent().setClassName(context, CHECK_UPDATE_ACTIVITY);
        if (intent != null) {
            check.putExtra("intent", intent);
        }
        check.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (check.resolveActivity(context.getPackageManager()) == null) {
            LogUtility.w(TAG, "no check update screen in this build");
            return;
        }
        context.startActivity(check);
    }
}
