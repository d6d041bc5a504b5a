/*
 * Routes content-style delete, insert, query and update calls on game-info URIs to per-table
 * handlers that share one SQLite database. A lazily created singleton builds a DBHelper, registers
 * four tables under string keys, and then copies the helper's URI-to-code map into a UriMatcher.
 * Each CRUD method matches the URI to a code under one lock and hands the call to the first
 * registered table that responds to that code. DBHelper passes the database's create, upgrade and
 * downgrade events to every registered table.
 */
package com.nearme.instant.game.db;

import app.core.CollectionTransforms;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.common.db.GameAbsSQLiteOpenHelper;
import com.nearme.instant.game.db.tables.GameLauncherTable;
import com.nearme.instant.game.db.tables.GameLocalInfoTable;
import com.nearme.instant.game.db.tables.GameRemoteInfoTable;
import com.nearme.instant.game.db.tables.GameShortcutTable;
import com.nearme.instant.game.db.tables.Table;
import com.nearme.play.log.QGLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public class GameInfoDatabaseHelper {
    private static volatile GameInfoDatabaseHelper mInstance;
    /**
     * Guards the matcher lookup and the table call in the four CRUD methods, so only one of them
     * runs at a time on this instance.
     */
    private final Object mLock = new Object();
    private DBHelper mDBHelper;

    private GameInfoDatabaseHelper(Context context) {
        // Tables are added before the matcher loop below runs, so any URI paths recorded in the
        // helper's map by then get registered.
        this.mDBHelper = new DBHelper(context);
        this.mDBHelper.addTable("gameLocalApp", new GameLocalInfoTable(this.mDBHelper));
        this.mDBHelper.addTable("gameRemoteApp", new GameRemoteInfoTable(this.mDBHelper));
        this.mDBHelper.addTable("gameLauncher", new GameLauncherTable(this.mDBHelper));
        this.mDBHelper.addTable("gameShortcut", new GameShortcutTable(this.mDBHelper));
        // Only the entries already in the map at this point reach the matcher; an addURIMatch call
        // made after construction is never registered, and its URI would not match.
        for (Map.Entry<String, Integer> item : this.mDBHelper.getUriMatchMap().entrySet()) {
            this.mDBHelper.MATCHER.addURI(this.mDBHelper.getAuthority(), item.getKey(), item.getValue().intValue());
        }
    }

    /**
     * Double-checked lazy creation; the field is volatile, so the fully constructed helper is
     * published safely.
     */
    public static GameInfoDatabaseHelper getInstance() {
        if (mInstance == null) {
            synchronized (GameInfoDatabaseHelper.class) {
                if (mInstance == null) {
                    mInstance = new GameInfoDatabaseHelper(AppUtil.getAppContext());
                }
            }
        }
        return mInstance;
    }

    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        synchronized (this.mLock) {
            // The matcher was built with -1, so an unknown URI yields -1; if no table responds to
            // that code, the method returns 0.
            int code = this.mDBHelper.MATCHER.match(uri);
            // Tables are held in a HashMap, so if more than one table responded to a code, which
            // one handled it would depend on hash order.
            for (Table table : this.mDBHelper.getTables().values()) {
                if (table.respond(code)) {
                    return table.delete(code, uri, selection, selectionArgs);
                }
            }
            return 0;
        }
    }

    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        synchronized (this.mLock) {
            int code = this.mDBHelper.MATCHER.match(uri);
            for (Table table : this.mDBHelper.getTables().values()) {
                if (table.respond(code)) {
                    return table.insert(code, uri, values);
                }
            }
            // Null tells the caller that no table accepted the URI.
            return null;
        }
    }

    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        synchronized (this.mLock) {
            int code = this.mDBHelper.MATCHER.match(uri);
            for (Table table : this.mDBHelper.getTables().values()) {
                if (table.respond(code)) {
                    return table.query(code, uri, projection, selection, selectionArgs, sortOrder);
                }
            }
            return null;
        }
    }

    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        synchronized (this.mLock) {
            int code = this.mDBHelper.MATCHER.match(uri);
            for (Table table : this.mDBHelper.getTables().values()) {
                if (table.respond(code)) {
                    return table.update(code, uri, values, selection, selectionArgs);
                }
            }
            return 0;
        }
    }

    public Uri getLocalInfoContentUri() {
        // The key must match the one used in the constructor; a missing key would make get return
        // null and this call throw a NullPointerException.
        return ((GameLocalInfoTable) this.mDBHelper.getTables().get("gameLocalApp")).getContentUri();
    }

    public Uri getRemoteInfoContentUri() {
        return ((GameRemoteInfoTable) this.mDBHelper.getTables().get("gameRemoteApp")).getContentUri();
    }

    public String getAuthority() {
        return this.mDBHelper.getAuthority();
    }

    /**
     * Returns the writable SQLiteDatabase itself, not the helper, and does not take mLock, so work
     * on it is not serialized with the CRUD methods.
     */
    public SQLiteDatabase getDBHelper() {
        return this.mDBHelper.getWritableDatabase();
    }

    public static class DBHelper extends GameAbsSQLiteOpenHelper {
        private static final String DB_NAME = "InstantGame.db";
        /**
         * The constructor passes the literal 5 rather than this constant, so the two values must
         * change together.
         */
        private static final int DB_VERSION = 5;
        public static final int DB_VERSION_1 = 1;
        public static final int DB_VERSION_2 = 2;
        public static final int DB_VERSION_3 = 3;
        public static final int DB_VERSION_4 = 4;
        public static final int DB_VERSION_5 = 5;
        private Map<String, Table> mTables = new HashMap();
        /**
         * -1 is the code that match returns for any URI not registered.
         */
        private final UriMatcher MATCHER = new UriMatcher(-1);
        /**
         * Maps a URI path to its match code; the outer constructor copies it into MATCHER once.
         */
        private final Map<String, Integer> sUriMatchMap = new HashMap<>();
        /**
         * Running counter behind getBaseMatchCode.
         */
        private int BASE_MATCH_CODE = 0;

        public DBHelper(Context context) {
            super(context, DB_NAME, (SQLiteDatabase.CursorFactory) null, 5);
        }

        private void addTable(String key, Table table) {
            this.mTables.put(key, table);
        }

        /**
         * Adding an address a second time replaces its earlier code, because the address is a map
         * key.
         */
        public void addURIMatch(String address, int code) {
            this.sUriMatchMap.put(address, Integer.valueOf(code));
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Each registered table creates its own schema; a table added after the database has
            // been created misses this call.
            for (Table table : this.mTables.values()) {
                table.onCreate(db);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Becomes true if any table reports that it handled the downgrade; the |= operator
            // still calls every table, unlike ||.
            boolean handled = false;
            for (Table table : this.mTables.values()) {
                handled |= table.onDowngrade(db, oldVersion, newVersion);
            }
            // No table handled the downgrade: drop all tables and rebuild from scratch
            if (!handled) {
                // Table names come from each table's getName; a failed drop is logged, and the
                // loop goes on to the next table.
                for (String tableName : CollectionTransforms.map(this.mTables.values(), (Function1<Table, String>) Table::getName)) {
                    try {
                        db.execSQL("DROP TABLE IF EXISTS " + tableName + ";");
                    } catch (SQLException sqe) {
                        QGLog.w("GameInfoDBHelper", "onDowngrade: error on drop table", sqe);
                    }
                }
                // After the drops, passing 0 as oldVersion gives every table the whole range up to
                // newVersion. For example, a downgrade from 5 to 4 that no table handles drops all
                // four tables and then calls onUpgrade(db, 0, 4).
                onUpgrade(db, 0, newVersion);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every table receives the same old and new versions and decides its own steps.
            for (Table table : this.mTables.values()) {
                table.onUpgrade(db, oldVersion, newVersion);
            }
        }

        /**
         * Returns the live map, not a copy, so the outer class reads and casts its entries
         * directly.
         */
        private Map<String, Table> getTables() {
            return this.mTables;
        }

        public String getAuthority() {
            return "com.nearme.instant.gameAppInfo";
        }

        public int getBaseMatchCode() {
            // Each call adds 100 and returns the new total: the first call gives 100 and the
            // second 200, so codes from different calls stay 100 apart.
            int i = this.BASE_MATCH_CODE + 100;
            this.BASE_MATCH_CODE = i;
            return i;
        }

        /**
         * Returns the live map; the outer constructor iterates it once to fill MATCHER.
         */
        public Map<String, Integer> getUriMatchMap() {
            return this.sUriMatchMap;
        }
    }
}
