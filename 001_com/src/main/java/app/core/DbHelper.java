package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform's own database (instant.db, the icon database RecordProvider attaches): one
 * SQLite file holding the tables InstantProvider registers. Each table creates and upgrades its
 * own part of it.
 */
public class DbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "instant.db";
    /**
     * AppInfoTable adds its original_icon column when coming from below 10, so the file is at 10.
     */
    public static final int DATABASE_VERSION = 10;

    public static volatile DbHelper sInstance;

    public final Context context;
    public final List<DataTable> tables = new ArrayList<>();

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    public static DbHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DbHelper.class) {
                if (sInstance == null) {
                    sInstance = new DbHelper(context.getApplicationContext(), DATABASE_NAME, null,
                            DATABASE_VERSION);
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return context;
    }

    /** Tables are registered before the file is first opened, so onCreate/onUpgrade reach them. */
    public void registerTables(List<DataTable> list) {
        synchronized (tables) {
            for (DataTable table : list) {
                if (!tables.contains(table)) {
                    tables.add(table);
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (tables) {
            for (DataTable table : tables) {
                table.onCreate(db);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        synchronized (tables) {
            for (DataTable table : tables) {
                table.onUpgrade(db, oldVersion, newVersion);
            }
        }
    }
}
