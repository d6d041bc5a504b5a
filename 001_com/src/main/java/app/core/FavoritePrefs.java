package app.core;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.brivirel.bridge.storage.MMKVUtil;

/**
 * Favourite lists kept for a package: in its own store here (local), and in the package's exchange data, where
 * another app writes and reads them in the application scope under its package and signature (remote).
 */
public class FavoritePrefs {

    public static String getLocalString(Context context, String pkg, String key) {
        return MMKVUtil.getInstance().getPlatformMMKV(pkg).decodeString(key, "");
    }

    public static void putLocalString(Context context, String pkg, String key, String value) {
        MMKVUtil.getInstance().getPlatformMMKV(pkg).encode(key, value);
    }

    /** The value, or null when the exchange data has none or no one serves it. */
    public static String getRemoteString(Context context, String targetPkg, String pkg, String sign, String key) {
        Uri uri = dataUri(targetPkg, pkg, sign, key).build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndex(ExchangeKeys.KEY_VALUE));
        }
    }

    /** Writes the value; nothing is written when no one serves the exchange data. */
    public static void putRemoteString(Context context, String targetPkg, String key, String value, String pkg,
                                       String sign) {
        Uri uri = dataUri(targetPkg, pkg, sign, key).appendQueryParameter(ExchangeKeys.KEY_VALUE, value).build();
        ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
        if (client == null) {
            return;
        }
        try {
            client.insert(uri, new ContentValues());
        } catch (android.os.RemoteException e) {
            e.printStackTrace();
        } finally {
            client.close();
        }
    }

    private static Uri.Builder dataUri(String targetPkg, String pkg, String sign, String key) {
        return Uri.parse("content://" + targetPkg + ExchangeKeys.EXCHANGE_SUFFIX + "/" + ExchangeKeys.DATA).buildUpon()
                .appendQueryParameter(ExchangeKeys.KEY_SCOPE, ExchangeKeys.SCOPE_APPLICATION)
                .appendQueryParameter(ExchangeKeys.KEY_PKG, pkg)
                .appendQueryParameter(ExchangeKeys.KEY_SIGN, sign)
                .appendQueryParameter(ExchangeKeys.KEY_NAME, key);
    }
}
