/*
 * Implements the system.permission bridge feature, which reports whether notifications are enabled
 * and opens system notification settings screens. invokeInner routes each action: the two __get
 * attribute actions return a Response synchronously, rpkNotificationPermission computes the same
 * rpk answer but sends it through the callback, and the two control actions launch a settings
 * activity and report SUCCESS, ERROR or CANCEL through the callback. Each path starts from the
 * activity held by the request's native interface, and launches or queries go through the activity
 * returned by checkActivity. The rpk paths use the package and name from the request's application
 * context, while the app-level check reflects the hosting activity's own notification state.
 */
package org.brivirel.features;

import app.core.ActivityLaunchHelper;
import app.core.SystemOperationProvider;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.HybridProvider;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.RuntimeStatisticsManager;

@FeatureExtensionAnnotation(
        name = SystemPermission.SERVICE_NAME,
        actions = {
                @ActionAnnotation(name = SystemPermission.ACTION_APP_NOTIFICATION_CONTROL, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = SystemPermission.ACTION_RPK_NOTIFICATION_CONTROL, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(name = SystemPermission.ACTION_RPK_NOTIFICATION_PERMISSION, mode = Extension.Mode.ASYNC),
                @ActionAnnotation(
                        name = SystemPermission.ACTION_GET_APP_NOTIFICATION_PERMISSION,
                        mode = Extension.Mode.SYNC,
                        type = Extension.Type.ATTRIBUTE,
                        access = Extension.Access.READ,
                        alias = SystemPermission.ACTION_APP_NOTIFICATION_PERMISSION
                ),
                @ActionAnnotation(
                        name = SystemPermission.ACTION_GET_RPK_NOTIFICATION_PERMISSION,
                        mode = Extension.Mode.SYNC,
                        type = Extension.Type.ATTRIBUTE,
                        access = Extension.Access.READ,
                        alias = SystemPermission.ACTION_RPK_NOTIFICATION_PERMISSION
                )
        }
)
public class SystemPermission extends FeatureExtension {
    public static final String TAG = "SystemPermission";

    public static final String SERVICE_NAME = "system.permission";

    public static final String COLOROS_PACKAGE = "com.coloros.notificationmanager";
    public static final String COLOROS_DETAIL_ACTION = "com.coloros.notificationmanager.app.detail";

    public static final String PLATFORM_PACKAGE = "com.nearme.instant.platform";

    public static final String OPLUS_PACKAGE = "com.oplus.notificationmanager";
    public static final String OPLUS_DETAIL_ACTION = "com.oplus.notificationmanager.app.detail";

    public static final String ACTION_APP_NOTIFICATION_CONTROL = "appNotificationControl";
    public static final String ACTION_RPK_NOTIFICATION_CONTROL = "rpkNotificationControl";

    public static final String ACTION_APP_NOTIFICATION_PERMISSION = "appNotificationPermission";
    public static final String ACTION_RPK_NOTIFICATION_PERMISSION = "rpkNotificationPermission";

    public static final String ACTION_GET_APP_NOTIFICATION_PERMISSION = "__getappNotificationPermission";
    public static final String ACTION_GET_RPK_NOTIFICATION_PERMISSION = "__getrpkNotificationPermission";


    // Asks the provider registered as "sysop" whether notifications are enabled for the request's
    // package, passing the checked activity as context; a missing activity, or a checked activity
    // that is null, finishing or destroyed, yields CANCEL instead of a boolean.
    public Response isRpkNotificationEnabled(Request request) {
        Activity activity = request.getNativeInterface().getActivity();
        if (activity == null) {
            return Response.CANCEL;
        }

        String packageName = request.getApplicationContext().getPackage();
        SystemOperationProvider sysOpProvider = (SystemOperationProvider) ProviderManager.getDefault().getProvider("sysop");
        Activity activityPremaryTmp = request.getNativeInterface().checkActivity(activity);
        if (activityPremaryTmp == null || activityPremaryTmp.isFinishing() || activityPremaryTmp.isDestroyed()) {
            return Response.CANCEL;
        }

        boolean isEnable = sysOpProvider.isNotificationEnabled(activityPremaryTmp, packageName);
        return new Response(isEnable);
    }

    // Opens the system APP_NOTIFICATION_SETTINGS screen; the callback gets CANCEL without an
    // activity, ERROR when nothing resolves the intent or when building or launching throws, and
    // SUCCESS once the launch call returns.
    public final void gotoAppNotificationSettings(Request request) {
        Activity activity = request.getNativeInterface().getActivity();
        Activity activityPremaryTmp = request.getNativeInterface().checkActivity(activity);
        if (activity == null) {
            request.getCallback().callback(Response.CANCEL);
            return;
        }
        try {
            Intent params = new Intent();
            params.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // From API 26 (O) the screen is addressed by the host activity's package in the
            // standard APP_PACKAGE extra; below that the app_package and app_uid extras carry
            // PLATFORM_PACKAGE and the host's uid.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
            } else {
                params.putExtra("app_package", PLATFORM_PACKAGE);
                params.putExtra("app_uid", activity.getApplicationInfo().uid);
            }

            // A null from resolveActivity means no installed activity handles the intent, so ERROR
            // is sent instead of attempting a launch.
            if (activityPremaryTmp.getPackageManager().resolveActivity(params, 0) == null) {
                request.getCallback().callback(Response.ERROR);
            } else {
                ActivityLaunchHelper.startActivityWithSource(activityPremaryTmp, params,
                        request.getApplicationContext().getPackage());
                request.getCallback().callback(Response.SUCCESS);
            }

        } catch (Exception e) {
            LogUtility.e(TAG, "gotoAppNotification:" + e.toString());
            request.getCallback().callback(Response.ERROR);
        }
    }

    // Opens a notification detail screen for the request's own package and name, trying the
    // COLOROS_DETAIL_ACTION intent first and the OPLUS_DETAIL_ACTION intent only if that launch
    // throws. The callback gets SUCCESS from whichever launch returns, ERROR if both throw, and
    // CANCEL when there is no activity or the hybrid provider's isOnePlusOS check is true.
    public final void gotoNotificationDetail(Request request) {
        Activity activity = request.getNativeInterface().getActivity();
        if (activity == null) {
            request.getCallback().callback(Response.CANCEL);
            return;
        }

        Activity activityPremaryTmp = request.getNativeInterface().checkActivity(activity);
        String name = request.getApplicationContext().getName();
        String packageName = request.getApplicationContext().getPackage();
        HybridProvider hybridProvider = (HybridProvider) ProviderManager.getDefault().getProvider("hybrid");
        if (hybridProvider.isOnePlusOS()) {
            request.getCallback().callback(Response.CANCEL);
            LogUtility.w(TAG, "onplus not support");
            return;
        }

        // The statistics event is recorded before any launch is attempted, so it is logged even
        // when both launches later fail.
        RuntimeStatisticsManager.getDefault().clickMenuBarEvent(packageName, "MenubarSetting", null, null, null,
                "5003",
                "\u8df3\u8f6c\u901a\u77e5\u7ba1\u7406",
                "3");
        Intent params = new Intent(COLOROS_DETAIL_ACTION);
        params.setPackage(COLOROS_PACKAGE);
        // Whichever extra is chosen here holds a null String, so the key is present but carries no
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.putExtra("android.provider.extra.CHANNEL_ID", (String) null);
        } else {
            params.putExtra("app_uid", (String) null);
        }
        params.putExtra("pkg_name", packageName);
        params.putExtra("app_name", name);
        params.putExtra("small_app", true);
        // The uid extra is added only when the host's application uid is not -1; the fallback
        // intent applies the same rule.
        if (activity.getApplicationInfo().uid != -1) {
            params.putExtra("uid", activity.getApplicationInfo().uid);
        }

        try {
            ActivityLaunchHelper.startActivityWithSource(activityPremaryTmp, params,
                    request.getApplicationContext().getPackage());
            request.getCallback().callback(Response.SUCCESS);
        } catch (Exception e) {
            try {
                // The fallback intent always uses the channel id extra, with no API-level branch,
                // and otherwise carries the same pkg_name, app_name, small_app and uid extras as
                // the first attempt.
                Intent params1 = new Intent(OPLUS_DETAIL_ACTION);
                params1.setPackage(OPLUS_PACKAGE);
                params1.putExtra("android.provider.extra.CHANNEL_ID", (String) null);
                params1.putExtra("pkg_name", packageName);
                params1.putExtra("app_name", name);
                params1.putExtra("small_app", true);
                if (activity.getApplicationInfo().uid != -1) {
                    params1.putExtra("uid", activity.getApplicationInfo().uid);
                }
                ActivityLaunchHelper.startActivityWithSource(activityPremaryTmp, params1,
                        request.getApplicationContext().getPackage());
                request.getCallback().callback(Response.SUCCESS);
            } catch (Exception ex) {
                Log.e(TAG, "Failed to navigate to notification manager: " + ex.toString());
                request.getCallback().callback(Response.ERROR);
            }
        }
    }

    // NotificationManagerCompat reports the switch for the hosting activity's app, not for the
    // request's package, which is what separates this from the rpk check.
    public Response isAppNotificationEnabled(Request request) {
        Activity activity = request.getNativeInterface().getActivity();
        if (activity == null) {
            return Response.CANCEL;
        }
        return new Response(NotificationManagerCompat.from(activity).areNotificationsEnabled());
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        // A null or empty action returns NO_ACTION, while an unknown non-empty action falls to the
        // default branch and returns null.
        String action = request.getAction();
        if (TextUtils.isEmpty(action)) {
            return Response.NO_ACTION;
        }

        Response response;
        switch (action) {
            case ACTION_APP_NOTIFICATION_CONTROL:
                gotoAppNotificationSettings(request);
                return null;
            case ACTION_RPK_NOTIFICATION_CONTROL:
                // break reaches the final return null, the same result the app control case
                // returns directly; both control actions answer through the callback.
                gotoNotificationDetail(request);
                break;
            case ACTION_GET_RPK_NOTIFICATION_PERMISSION:
                response = isRpkNotificationEnabled(request);
                return response;
            case ACTION_GET_APP_NOTIFICATION_PERMISSION:
                response = isAppNotificationEnabled(request);
                return response;
            // Runs the same check as the __getrpkNotificationPermission attribute, but this action
            // is registered as ASYNC, so the Response goes through the callback and null is
            // returned.
            case ACTION_RPK_NOTIFICATION_PERMISSION:
                request.getCallback().callback(isRpkNotificationEnabled(request));
                return null;
            default:
                return null;
        }
        return null;
    }

    @Override
    public String getName() {
        return SERVICE_NAME;
    }
}
