package app.core;

import android.database.sqlite.SQLiteDatabase;

/** The monitoring service registered under the provider name "SkyEyeProvider". */
public interface SkyEyeProvider {
    void report(String event);

    void reportEvent(String event);

    void reportDatabase(SQLiteDatabase db);

    void watch(Object object);
}
