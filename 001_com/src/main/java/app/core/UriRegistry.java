/*
 * Routes URI-based query, insert, update and delete calls to one of four tables that share a
 * single SQLite database, and exposes each table's URI along with raw SQL access. A lazily created
 * singleton owns the nested open helper, which passes create, upgrade and downgrade on to the
 * registered tables. Every data call synchronizes on one lock object, and the config reload and
 * state update paths use the same lock. A call matches its URI to an integer code, then asks each
 * table in turn whether it responds to that code; the first table that does handles the call.
 */
package app.core;

import com.nearme.instant.game.db.tables.Table;
import com.nearme.instant.game.common.db.GameAbsSQLiteOpenHelper;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.brivirel.common.executors.Executors;

public class UriRegistry {
    /**
     * Serializes the database calls in this class; it is also held during reloadAppInfo's parse
     * and passed to the config utility in setState.
     */
    public final Object lock = new Object();
    public static volatile UriRegistry sInstance = null;

    public AppInfoDbHelper dbHelper;

    public static class AppInfoDbHelper extends GameAbsSQLiteOpenHelper {
        public static final String DATABASE_NAME = "appInfo.db";
        public static final int VERSION_15 = 15;
        public static final int VERSION_16 = 16;
        public static final int VERSION_17 = 17;
        public static final int VERSION_18 = 18;
        public static final int VERSION_19 = 19;
        public static final int VERSION_20 = 20;
        public static final int VERSION_21 = 21;
        public static final int VERSION_22 = 22;
        public static final int VERSION_23 = 23;
        public static final int VERSION_24 = 24;
        public static final int VERSION_25 = 25;
        public static final int VERSION_26 = 26;
        public static final int VERSION_27 = 27;
        public static final int VERSION_28 = 28;
        public static final int VERSION_29 = 29;
        public static final int VERSION_30 = 30;
        public static final int VERSION_31 = 31;
        public static final int VERSION_32 = 32;
        public static final int CURRENT_VERSION = 32;
        /**
         * Keyed by the names used in UriRegistry's getters. Because this is a HashMap, the order
         * of creation, upgrade and dispatch is unspecified, not registration order.
         */
        public Map<String, Table> tables = new HashMap<>();
        public final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        public final Map<String, Integer> uriCodes = new HashMap<>();
        /**
         * Raised by 100 on each nextUriCode call, so successive codes are 100, 200, 300 and so on.
         */
        public int uriCodeCounter = 0;


        public AppInfoDbHelper(Context context) {
            // Opens the database at VERSION_32, the same value as CURRENT_VERSION.
            super(context, DATABASE_NAME, null, VERSION_32);
        }

        public void registerTable(String name, Table table) {
            tables.put(name, table);
        }

        public void registerUriCode(String name, int code) {
            uriCodes.put(name, code);
        }

        public String getAuthority() {
            return "com.nearme.instant.appInfo";
        }

        public int nextUriCode() {
            uriCodeCounter += 100;
            return uriCodeCounter;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Table table : tables.values()) {
                table.onCreate(db);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            boolean handled = false;
            for (Table table : tables.values()) {
                // |= keeps handled true once any table reports it dealt with the downgrade, and
                // because |= does not short-circuit, every table is still asked.
                handled |= table.onDowngrade(db, oldVersion, newVersion);
            }
            if (!handled) {
                // no table handled the downgrade: drop every table and create them again
                List<String> tableNames = CollectionTransforms.map(tables.values(),
                        (Function1<Table, String>) Table::getName);
                for (String name : tableNames) {
                    try {
                        db.execSQL("DROP TABLE IF EXISTS " + name + ";");
                    } catch (SQLException e) {
                        // A failed drop is logged and the loop continues, so one bad table does
                        // not stop the rest before onCreate rebuilds them all.
                        LogUtility.w("AppInfoDBHelper", "onDowngrade: error on drop table", e);
                    }
                }
                onCreate(db);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each table runs its own migration; the helper adds no version checks of its own.
            for (Table table : tables.values()) {
                table.onUpgrade(db, oldVersion, newVersion);
            }
        }

        public Map<String, Table> getTables() {
            return tables;
        }

        public Map<String, Integer> getUriCodes() {
            return uriCodes;
        }
    }

    public UriRegistry(Context context) {
        super();
        dbHelper = new AppInfoDbHelper(context);
        // Tables must be registered before the matcher loop below, because that loop only sees the
        // URI codes already in uriCodes.
        dbHelper.registerTable("localApp", new LocalAppUriProvider(dbHelper));
        dbHelper.registerTable("remoteApp", new RemoteAppUriProvider(dbHelper));
        dbHelper.registerTable("localSubPkg", new LocalSubPkgUriProvider(dbHelper));
        dbHelper.registerTable("remoteSubPkg", new RemoteSubPkgUriProvider(dbHelper));
        for (Map.Entry<String, Integer> entry : dbHelper.getUriCodes().entrySet()) {
            // Each name-to-code entry becomes a URI pattern under the helper's authority; the data
            // methods' match calls rely on these patterns.
            dbHelper.uriMatcher.addURI(dbHelper.getAuthority(), entry.getKey(), entry.getValue());
        }
    }

    public static UriRegistry getInstance() {
        // sInstance is volatile, so a thread that sees the reference also sees its construction.
        if (sInstance == null) {
            synchronized (UriRegistry.class) {
                if (sInstance == null) {
                    Context context = AppUtil.getAppContext();
                    sInstance = new UriRegistry(context);
                }
            }
        }
        return sInstance;
    }

    public Uri getLocalAppUri() {
        // The cast must match the provider class registered under the same name in the
        // constructor; a wrong name gives a NullPointerException or a ClassCastException here.
        return ((LocalAppUriProvider) dbHelper.getTables().get("localApp")).getUri();
    }

    public Uri getRemoteAppUri() {
        return ((RemoteAppUriProvider) dbHelper.getTables().get("remoteApp")).getContentUri();
    }

    public Uri getLocalSubPkgUri() {
        return ((LocalSubPkgUriProvider) dbHelper.getTables().get("localSubPkg")).getUri();
    }

    public Uri getRemoteSubPkgUri() {
        return ((RemoteSubPkgUriProvider) dbHelper.getTables().get("remoteSubPkg")).getUri();
    }


    public SQLiteDatabase getWritableDb() {
        // Returns the helper's writable database directly, without taking the lock.
        return dbHelper.getWritableDatabase();
    }

    public void execSql(String sql, Object[] args) {
        synchronized (lock) {
            // A null args array uses the one-argument execSQL overload, because
            // SQLiteDatabase.execSQL does not accept a null bind array.
            if (args == null) {
                dbHelper.getWritableDatabase().execSQL(sql);
            } else {
                dbHelper.getWritableDatabase().execSQL(sql, args);
            }
        }
    }

    public List<Pair<String, String>> getAttachedDbs2() {
        synchronized (lock) {
            // Returns the name and file path of each attached database, including the main one.
            return dbHelper.getReadableDatabase().getAttachedDbs();
        }
    }

    public Cursor rawQuery2(String sql, String[] args) {
        synchronized (lock) {
            // The lock covers only opening the cursor; the caller reads the rows afterwards
            // outside the lock and must close the cursor.
            return dbHelper.getReadableDatabase().rawQuery(sql, args);
        }
    }

    public String getAuthority() {
        return dbHelper.getAuthority();
    }

    public void reloadAppInfo() {
        // Runs on an IO executor so the caller returns at once; the parse holds lock, so it waits
        // for any data call in progress to finish.
        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    Context context = AppUtil.getAppContext();
                    // Skips the parse when no application context is available.
                    if (context != null) {
                        JumpControlConfigureUtil.getInstance().parseLocalConfigure(context);
                    }
                }
            }
        });
    }

    public void setState(final int type) {
        JumpControlConfigureUtil.getInstance().updateConfigure(lock, type);
    }

    public Cursor query(
            @NonNull Uri uri,
            @Nullable String[] projection,
            @Nullable String selection,
            @Nullable String[] selectionArgs,
            @Nullable String sortOrder) {
        synchronized (lock) {
            // UriMatcher returns NO_MATCH (-1) for an unknown URI; if no table responds to that
            // code, the loop ends and the method returns null.
            int code = dbHelper.uriMatcher.match(uri);
            for (Table table : dbHelper.getTables().values()) {
                if (table.respond(code)) {
                    return table.query(code, uri, projection, selection, selectionArgs, sortOrder);
                }
            }
        }
        return null;
    }

    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        synchronized (lock) {
            int code = dbHelper.uriMatcher.match(uri);
            for (Table table : dbHelper.getTables().values()) {
                if (table.respond(code)) {
                    // Only the first responding table in map order gets the call, so two tables
                    // must not respond to the same code.
                    return table.insert(code, uri, values);
                }
            }
        }
        return null;
    }

    public int update(
            @NonNull Uri uri,
            @Nullable ContentValues values,
            @Nullable String selection,
            @Nullable String[] selectionArgs) {
        synchronized (lock) {
            int code = dbHelper.uriMatcher.match(uri);
            for (Table table : dbHelper.getTables().values()) {
                if (table.respond(code)) {
                    return table.update(code, uri, values, selection, selectionArgs);
                }
            }
        }
        // Zero rows are affected when no table responds to the code.
        return 0;
    }

    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        synchronized (lock) {
            int code = dbHelper.uriMatcher.match(uri);
            for (Table table : dbHelper.getTables().values()) {
                if (table.respond(code)) {
                    return table.delete(code, uri, selection, selectionArgs);
                }
            }
        }
        return 0;
    }
}
