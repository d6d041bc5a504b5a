/*
 * Builds an intent from a decoded action, a data URI taken from appId and a decoded MIME type, and
 * restricts it to the package that PackageNameResolver returns. launchActivity resolves matching
 * activities and launchService resolves matching services. Each starts the first match through an
 * explicit component and returns true, or returns false and starts nothing when nothing resolves.
 */
package app.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;

import java.util.List;

public class AppLauncher {
    /**
     * Whitespace-only strings count as non-empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Starts the first activity that resolves the launch intent for the given uri.
     */
    public static boolean launchActivity(Context context, String appId) {

        Intent daemonIntent = new Intent();
        String action = StringDecoder.decode("Y29tLm9wcG8ubWFpbi5BQ1RJT05fTEFVTkNI");
        daemonIntent.setAction(action);
        daemonIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        daemonIntent.setPackage(PackageNameResolver.resolve(context));
        // Data and type are set in one call because setData and setType each clear the other.
        daemonIntent.setDataAndType(Uri.parse(appId), StringDecoder.decode("b3Bwby9sYXVuY2g="));

        // check activity exist
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveServices = pm.queryIntentActivities(daemonIntent, 32);

        if (resolveServices != null && resolveServices.size() > 0) {
            // Only the first resolved activity is used, in the order that PackageManager returns.
            ActivityInfo info = resolveServices.get(0).activityInfo;

            String packageName = info.packageName;
            String className = info.name;

            ComponentName component = new ComponentName(packageName, className);

            // The copy keeps action, data, type, flags and package, and the explicit component
            // pins the launch to exactly the resolved class.
            Intent intent = new Intent(daemonIntent);
            intent.setComponent(component);

            // From an Activity, request code 1000 routes any result back to its onActivityResult;
            // from other contexts, the NEW_TASK flag set above is what allows startActivity.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1000);
            } else {
                context.startActivity(intent);
            }
            return true;
        }
        return false;
    }

    public static boolean launchService(Context context, String appId) {

        Intent daemonIntent = new Intent();
        String action = StringDecoder.decode("Y29tLm9wcG8ubWFpbi5BQ1RJT05fTEFVTkNI");
        daemonIntent.setAction(action);
        daemonIntent.setPackage(PackageNameResolver.resolve(context));

        daemonIntent.setDataAndType(Uri.parse(appId), StringDecoder.decode("b3Bwby9sYXVuY2g="));

        // check service exist
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveServices =
                pm.queryIntentServices(daemonIntent, 32);

        if (resolveServices != null && resolveServices.size() > 0) {
            // As with activities, only the first resolved service is started.
            ServiceInfo serviceInfo = resolveServices.get(0).serviceInfo;

            String packageName = serviceInfo.packageName;
            String className = serviceInfo.name;

            ComponentName component = new ComponentName(packageName, className);

            Intent intent = new Intent(daemonIntent);

            intent.setComponent(component);

            context.startService(intent);
            return true;
        }
        return false;
    }
}
