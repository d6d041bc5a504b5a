package org.brivirel.bridge.permission;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * The store of the permissions an app was granted or refused on this device ("permission"). Check
 * results are PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, one per permission asked.
 */
public interface RuntimePermissionProvider {
    int[] checkPermissions(String pkg, String[] permissions);

    /** As checkPermissions, and a permission the platform itself lacks counts as denied. */
    int[] checkAppAndPlatformPermissions(String pkg, String[] permissions);

    void grantPermissions(String pkg, String[] permissions);

    /** forbidden: the user asked not to be asked again. */
    void rejectPermissions(String pkg, String[] permissions, boolean forbidden);

    /** Forgets the refusals kept for this run, so the next request asks again. */
    void clearRejectPermissionCache();

    /** The permission is refused for good; the activity may show where to change that. */
    void onPermissionForbidden(Activity activity, String permission);

    /** The app's state per permission group, as the settings screen shows it. */
    Map<String, Integer> queryPermissionGroups(Context context, String pkg);
}
