package app.core;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.config.ConfigManager;
import com.nearme.instant.db.NetworkPermissionTable;

import org.brivirel.bridge.HybridProvider;
import org.brivirel.bridge.Response;

/** The "hybrid" provider: what the platform allows an app to use (members as the other version's InstantPermissionProvider). */
public class NetworkPermissionProvider implements HybridProvider {

    @Override
    public Response checkFeaturePermission(Context context, String pkgName, String featureName) {
        return Response.SUCCESS;
    }

    @Override
    public Response checkCardFeaturePermission(Context context, String pkgName, String featureName, String cardPath) {
        // The card privilege rules (remote sub-package bits, default pass list) do not stand in this version's
        // tree: conservative answer, no permission unless the checks are bypassed.
        return isCheckByPass(context) ? Response.SUCCESS : new Response(Response.CODE_GENERIC_ERROR, "have no permission");
    }

    /** {network level (0 no wlan, 1 wlan only, 2 wlan and mobile), user_forbid} from the package's row. */
    @Override
    public int[] getNetworkPermission(String packageName) {
        Context context = AppUtil.getAppContext();
        Uri uri = Uri.withAppendedPath(NetworkPermissionTable.getContentUri(context), packageName);
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToNext()) {
                boolean mobile = cursor.getInt(cursor.getColumnIndex("mobile")) != 0;
                boolean wlan = cursor.getInt(cursor.getColumnIndex("wlan")) != 0;
                return new int[]{!wlan ? 0 : mobile ? 2 : 1, cursor.getInt(cursor.getColumnIndex("user_forbid"))};
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[]{2, 0};
    }

    @Override
    public boolean isCheckByPass(Context context) {
        return isPlatformHapToolkit(context) && queryToolkit(context, "byPassPermission", "byPass");
    }

    @Override
    public boolean isLocalMode(Context context) {
        return isPlatformHapToolkit(context) && queryToolkit(context, "getLocalMode", "localMode");
    }

    /** Whether this app is the platform's toolkit build (its package holds an InstantAppActivity). */
    @Override
    public boolean isPlatformHapToolkit(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setPackage("com.nearme.instant.platform");
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 64)) {
            if (info.activityInfo.name.contains("InstantAppActivity")) {
                return true;
            }
        }
        return false;
    }

    private static boolean queryToolkit(Context context, String method, String key) {
        ContentProviderClient client = context.getContentResolver()
                .acquireUnstableContentProviderClient(Uri.parse("content://com.nearme.instant.platform.card_res"));
        if (client == null) {
            return false;
        }
        try {
            Bundle result = client.call(method, null, null);
            return result != null && result.getBoolean(key);
        } catch (Exception e) {
            return false;
        } finally {
            client.release();
        }
    }

    @Override
    public boolean isOnePlusOS() {
        // The other version tests a hidden package name (not decoded here): answers false.
        return false;
    }

    @Override
    public boolean isShareEnable() {
        return ConfigManager.getInstance().isShareEnable();
    }

    @Override
    public boolean isWxNativePayEnable() {
        return ConfigManager.getInstance().isWxNativePayEnable();
    }

    @Override
    public void setContext(Activity activity) {
    }
}
