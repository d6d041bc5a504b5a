/*
 * Reads and writes LocalAppInfo rows through the app-info content provider. queryByPackage asks
 * for the row whose pkg matches and turns it into an object with fromCursor. findByPackage falls
 * back to a fresh object holding only the package name. save converts an object with toValues and
 * sends it as an update. Each call acquires an unstable provider client and releases it
 * afterwards, and failures are printed rather than thrown.
 */
package app.core.v100800;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.nearme.instant.app.info.LocalAppInfo;

public final class ListenerSet {

    public static LocalAppInfo findByPackage(String str) {
        // Never returns null: a missing or failed lookup yields a new LocalAppInfo with only
        // packageName set.
        LocalAppInfo listener = queryByPackage(str);
        if (listener == null) {
            listener = new LocalAppInfo();
            listener.packageName = str;
        }
        return listener;
    }

    public static LocalAppInfo fromCursor(Cursor cursor) {
        LocalAppInfo listener = new LocalAppInfo();
        // Columns are read by position, so this depends on the provider returning them in this
        // order, which matches the keys toValues writes.
        listener.packageName = cursor.getString(0);
        listener.versionId = cursor.getLong(1);
        listener.launchTimestamp = cursor.getLong(2);
        listener.name = cursor.getString(3);
        listener.icon = cursor.getString(4);
        listener.appType = cursor.getInt(5);
        listener.hideFromHistory = cursor.getInt(6);
        listener.launchUri = cursor.getString(7);
        listener.urlEnable = cursor.getInt(8);
        listener.sourcePkg = cursor.getString(9);
        return listener;
    }

    public static ContentValues toValues(LocalAppInfo listener) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("pkg", listener.packageName);
        contentValues.put("vid", Long.valueOf(listener.versionId));
        contentValues.put("lts", Long.valueOf(listener.launchTimestamp));
        contentValues.put("name", listener.name);
        contentValues.put("icon", listener.icon);
        contentValues.put("app_type", Integer.valueOf(listener.appType));
        contentValues.put("hide_from_history", Integer.valueOf(listener.hideFromHistory));
        contentValues.put("launch_uri", listener.launchUri);
        contentValues.put("url_enable", Integer.valueOf(listener.urlEnable));
        contentValues.put("source_pkg", listener.sourcePkg);
        return contentValues;
    }

    public static LocalAppInfo queryByPackage(String str) {
        Uri parse = Uri.parse("content://com.nearme.instant.appInfo/local");
        LocalAppInfo result = null;
        Cursor cursor = null;
        ContentProviderClient client = null;
        try {
            client = AppContext.get().getContentResolver().acquireUnstableContentProviderClient(parse);
            if (client != null) {
                // The query uses the default projection, with the package name as the only
                // selection argument.
                cursor = client.query(parse, null, "pkg=?", new String[]{str}, null);
                // Only exactly one matching row is accepted; zero or several rows leave the result
                // null.
                if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
                    result = fromCursor(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cursor and client are freed in finally, so they are released after an exception too.
            if (cursor != null) {
                cursor.close();
            }
            if (client != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    client.release();
                } else {
                    client.release();
                }
            }
        }
        return result;
    }

    /**
     * Synchronized on this instance, so saves through one ListenerSet run one at a time.
     */
    public final synchronized void save(LocalAppInfo listener) {
        // Invalid info is dropped without any provider call.
        if (listener.isInfoValid()) {
            Uri parse = Uri.parse("content://com.nearme.instant.appInfo/local");
            ContentValues values = toValues(listener);
            ContentProviderClient contentProviderClient = null;
            try {
                contentProviderClient = AppContext.get().getContentResolver().acquireUnstableContentProviderClient(parse);
                if (contentProviderClient != null) {
                    // The update has no selection or arguments, so which row changes is left to
                    // the provider.
                    contentProviderClient.update(parse, values, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (contentProviderClient != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        contentProviderClient.release();
                    } else {
                        contentProviderClient.release();
                    }
                }
            }
        }
    }
}
