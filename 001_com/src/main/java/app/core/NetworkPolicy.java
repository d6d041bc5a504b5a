package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.db.NetworkPermissionTable;

/**
 * A quick app's network policy (its network_permission row: mobile, wlan), changed through the
 * platform's settings provider.
 */
public class NetworkPolicy {

    /** Updates the package's row; returns the number of rows changed. */
    public static int updatePolicy(String pkg, ContentValues values) {
        Context context = AppUtil.getAppContext();
        Uri uri = Uri.withAppendedPath(NetworkPermissionTable.getContentUri(context), pkg);
        return context.getContentResolver().update(uri, values, null, null);
    }
}
