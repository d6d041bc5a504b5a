package app.core;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.db.InstantProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.brivirel.bridge.permission.RuntimePermissionManager;
import org.brivirel.bridge.permission.RuntimePermissionProvider;

/**
 * The runtime permission store ("permission"): each package's state per permission, one row of
 * InstantProvider's permission table (its mode column, as PermissionStore writes it): 0 granted, 1 refused,
 * 2 refused for good ("don't ask again"). A check answers PERMISSION_GRANTED, FORBIDDEN, or PERMISSION_DENIED (refused or never
 * asked). A refusal of the current round of requests answers FORBIDDEN until
 * clearRejectPermissionCache, so requests queued behind it are refused without asking again.
 */
public class PermissionProvider implements RuntimePermissionProvider {
    public static final String TAG = "PermissionProvider";
    public static final int STATE_GRANTED = 0;
    public static final int STATE_REJECTED = 1;
    public static final int FORBIDDEN = 2;

    private final Context context;
    private final Set<String> roundRejections = ConcurrentHashMap.newKeySet();

    /** AppProviderManager passes false; the flag is not read. */
    public PermissionProvider(Context context, boolean flag) {
        this.context = context;
    }

    private Uri getUri() {
        return getContentUri(context);
    }

    public static Uri getContentUri(Context context) {
        return Uri.parse("content://" + InstantProvider.getAuthority(context) + "/" + PermissionTable.tableName);
    }

    /** Tells observers of each app's permission rows that they changed (chosen here: the table's uri + "/" + appId). */
    public static void notifyPermissionChanged(Context context, Set<String> appIds) {
        for (String appId : appIds) {
            context.getContentResolver().notifyChange(Uri.withAppendedPath(getContentUri(context), appId), null);
        }
    }

    /** The stored states of the package's permissions. */
    private Map<String, Integer> queryStates(String pkg) {
        Map<String, Integer> states = new HashMap<>();
        try (Cursor cursor = context.getContentResolver().query(getUri(), new String[]{"permission", "mode"},
                "appId=?", new String[]{pkg}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                states.put(cursor.getString(0), cursor.getInt(1));
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "query permissions of " + pkg + " failed", e);
        }
        return states;
    }

    private void saveStates(String pkg, String[] permissions, int state) {
        for (String permission : permissions) {
            ContentValues values = new ContentValues();
            values.put("appId", pkg);
            values.put("permission", permission);
            values.put("permission_group", RuntimePermissionManager.getPermissionGroup(permission));
            values.put("mode", state);
            context.getContentResolver().insert(getUri(), values);
        }
    }

    @Override
    public int[] checkPermissions(String pkg, String[] permissions) {
        Map<String, Integer> states = queryStates(pkg);
        int[] result = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            Integer state = states.get(permissions[i]);
            if (roundRejections.contains(pkg + "/" + permissions[i]) || (state != null && state == FORBIDDEN)) {
                result[i] = FORBIDDEN;
            } else {
                result[i] = state != null && state == STATE_GRANTED
                        ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
        }
        return result;
    }

    @Override
    public int[] checkAppAndPlatformPermissions(String pkg, String[] permissions) {
        int[] result = checkPermissions(pkg, permissions);
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                result[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        return result;
    }

    @Override
    public void grantPermissions(String pkg, String[] permissions) {
        for (String permission : permissions) {
            roundRejections.remove(pkg + "/" + permission);
        }
        saveStates(pkg, permissions, STATE_GRANTED);
    }

    @Override
    public void rejectPermissions(String pkg, String[] permissions, boolean forbidden) {
        for (String permission : permissions) {
            roundRejections.add(pkg + "/" + permission);
        }
        saveStates(pkg, permissions, forbidden ? FORBIDDEN : STATE_REJECTED);
    }

    @Override
    public void clearRejectPermissionCache() {
        roundRejections.clear();
    }

    @Override
    public void onPermissionForbidden(Activity activity, String permission) {
        LogUtility.w(TAG, permission + " is refused for good; it can be changed in the app's permission settings");
    }

    /** The package's stored state per permission group (0 granted, 1 refused, 2 refused for good); a granted permission makes its group granted. */
    @Override
    public Map<String, Integer> queryPermissionGroups(Context context, String pkg) {
        Map<String, Integer> groups = new HashMap<>();
        for (Map.Entry<String, Integer> entry : queryStates(pkg).entrySet()) {
            String group = RuntimePermissionManager.getPermissionGroup(entry.getKey());
            if (TextUtils.isEmpty(group)) {
                continue;
            }
            Integer old = groups.get(group);
            if (old == null || entry.getValue() == STATE_GRANTED) {
                groups.put(group, entry.getValue());
            }
        }
        return groups;
    }
}
