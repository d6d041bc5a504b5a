package app.core;

import android.database.sqlite.SQLiteDatabase;

import com.nearme.instant.common.utils.LogUtility;

/**
 * The "SkyEyeProvider" used when the monitoring service cannot be created: it only logs what it
 * is given and watches nothing.
 */
public class SkyEyeFallback implements SkyEyeProvider {
    public static final String TAG = "SkyEyeFallback";

    @Override
    public void report(String event) {
        LogUtility.d(TAG, "report: " + event);
    }

    @Override
    public void reportEvent(String event) {
        LogUtility.d(TAG, "reportEvent: " + event);
    }

    @Override
    public void reportDatabase(SQLiteDatabase db) {
        LogUtility.d(TAG, "reportDatabase: " + db);
    }

    @Override
    public void watch(Object object) {
        LogUtility.d(TAG, "watch: " + object);
    }
}
