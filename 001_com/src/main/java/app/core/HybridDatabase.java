/*
 * Opens hybrid.db at schema version 11 and registers four table helpers with the base class in the
 * constructor. onUpgrade runs the base-class upgrade first, then drops GameLaunchTable only when
 * upgrading from a version below 8. IF EXISTS keeps the drop harmless when that table is absent.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class HybridDatabase extends AbstractDatabase {

    public static final int DATABASE_VERSION = 11;
    public static final String DATABASE_NAME = "hybrid.db";

    public HybridDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        addTable(new LauncherProviderUris(this));
        addTable(new PermissionProvider(this));
        addTable(new StorageTable(this));
        addTable(new RecordTable(this));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        if (oldVersion < 8) {
            dropLegacyTables(db);
        }
    }

    public final void dropLegacyTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS GameLaunchTable");
    }
}
