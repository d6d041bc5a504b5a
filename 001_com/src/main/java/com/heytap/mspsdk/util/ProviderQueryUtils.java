/*
 * Runs a single query against a content provider URI through an unstable client, and the finally
 * block releases that client. Failures are logged, and the method then returns null.
 */
package com.heytap.mspsdk.util;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.heytap.mspsdk.log.MspLog;

public class ProviderQueryUtils {
    /**
     * Query provider by uri
     *
     * @return cursor
     */
    @SuppressWarnings("WeakerAccess")
    public static Cursor queryProvider(Context context, Uri uri) {
        ContentProviderClient oppoOauthManagerClient = null;
        Cursor cursor = null;
        try {
            // A null client means nothing resolved for the URI, and the method then returns null.
            oppoOauthManagerClient = context.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (oppoOauthManagerClient != null) {
                // The projection, selection, arguments and sort order are all null, so every
                // column and row is requested.
                return oppoOauthManagerClient.query(uri, null, null, null, null);
            }
        } catch (Throwable t) {
            MspLog.e("provider", "query error", t);
        } finally {
            // The release runs after a successful return as well as after an error. Both SDK
            // branches call the same release().
            if (oppoOauthManagerClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    oppoOauthManagerClient.release();
                } else {
                    oppoOauthManagerClient.release();
                }
            }
        }
        // Reached only when no client was acquired or the query threw, so the cursor is still null
        // here.
        return cursor;
    }
}
