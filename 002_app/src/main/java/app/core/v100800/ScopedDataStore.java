/*
 * All traffic goes through query parameters on a provider URI for the target package, and inserts
 * send empty ContentValues. queryValue reads one string, and queryApplicationValue validates its
 * arguments and fixes the scope to application. saveValue writes a value and may first mirror it
 * through saveStaredAppSource.
 */
package app.core.v100800;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

// 通过 ContentProvider 读写按 scope 划分的键值数据
public final class ScopedDataStore {
    /**
     * Returns the value column of the first row, or null when the resolver gives no cursor or no
     * rows. The cursor is closed on every path, including when an exception is rethrown.
     */
    public static String queryValue(Context context, String scope, String targetPkg, String pkg, String sign, String key) {
        Uri.Builder builder = ProviderUris.build(context, "data", targetPkg).buildUpon();
        // 参数字典: pkg 调用方包名, sign 调用方签名, key 字段名, scope 存储域(如 global、application)
        Uri uri = builder.appendQueryParameter("pkg", pkg).appendQueryParameter("sign", sign).appendQueryParameter("key", key).appendQueryParameter("scope", scope).build();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                if (cursor != null)
                    cursor.close();
                return null;
            }
            if (cursor.moveToNext()) {
                String string = cursor.getString(cursor.getColumnIndex("value"));
                cursor.close();
                return string;
            }
            cursor.close();
            return null;
        } catch (Throwable th) {
            if (cursor != null)
                cursor.close();
            throw th;
        }
    }

    public static String queryApplicationValue(Context context, String targetPkg, String pkg, String sign, String key) {
        // All four strings must be non-empty, and a null or empty one throws
        // IllegalArgumentException before the provider is touched.
        if (TextUtils.isEmpty(targetPkg) || TextUtils.isEmpty(pkg) || TextUtils.isEmpty(sign) || TextUtils.isEmpty(key))
            throw new IllegalArgumentException("Illegal param");
        return queryValue(context, "application", targetPkg, pkg, sign, key);
    }

    public static boolean saveValue(Context context, String scope, String targetPkg, String key, String value, String pkg, String sign) {
        if (TextUtils.isEmpty(targetPkg) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
            throw new IllegalArgumentException("Illegal param");
        // 快应用中心写入全局 STARED_APP_SOURCE 时, 同时写入平台的 application 域
        if (key.equals("STARED_APP_SOURCE") && scope.equals("global") && targetPkg.equals("com.nearme.quickapp.center")) {
            // The mirror write runs before the main insert, and its result is ignored. Its nested
            // saveValue call uses the application scope, so it cannot match this condition again
            // and recurse.
            saveStaredAppSource(context, value);
        }
        Uri.Builder builder = ProviderUris.build(context, "data", targetPkg).buildUpon().appendQueryParameter("scope", scope).appendQueryParameter("key", key).appendQueryParameter("value", value);
        // Caller identity is optional for writes and is added only when both pkg and sign are
        // non-empty.
        if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(sign))
            builder.appendQueryParameter("pkg", pkg).appendQueryParameter("sign", sign);
        // Success means insert returned a non-null URI.
        return context.getContentResolver().insert(builder.build(), new ContentValues()) != null;
    }

    /**
     * Writes the value to a fixed platform target under a fixed caller package and signature.
     */
    public static void saveStaredAppSource(Context context, String value) {
        saveValue(context, "application", "com.nearme.instant.platform", "STARED_APP_SOURCE", value, "com.nearme.quickapp.center", "5b708f53b6a5faa2baf258d3b2af3af7cca5aaec0d83764caeb91aa7cae5d799");
    }
}
