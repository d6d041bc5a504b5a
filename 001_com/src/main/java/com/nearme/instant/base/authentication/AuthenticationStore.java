/*
 * Persists authentication responses in an SQLite table, one row per caller package, with each
 * Response stored as Base64 text of its Java serialization. getInstance lazily builds a shared
 * store whose helper opens its own database and creates the table on first open. save upserts
 * through saveResponse, and loadByPackage reads every row through queryAll and then filters by
 * caller. Only the package columns and the response are written, so requests rebuilt from rows
 * carry no version or extras.
 */
package com.nearme.instant.base.authentication;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Base64;

import com.nearme.common.util.AppUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public class AuthenticationStore {
    /**
     * Used when the constructor gets a null or empty name, and by the no-argument constructor
     * through the initializer of table.
     */
    public final String defaultTable = "authentication";
    public String table = defaultTable;
    public static final String COLUMN_FROM_PKG = "fromPkg";
    public static final String COLUMN_FROM_VER = "fromVer";
    public static final String COLUMN_TO_PKG = "toPkg";
    public static final String COLUMN_TO_VER = "toVer";
    public static final String COLUMN_EXT = "ext";
    public static final String COLUMN_RESPONSE = "response";

    /**
     * The table name is concatenated into SQL text, not bound as a parameter.
     */
    public AuthenticationStore(String table) {
        if (TextUtils.isEmpty(table)) {
            this.table = defaultTable;
        } else {
            this.table = table;
        }
    }

    public AuthenticationStore() {
    }

    public static AuthenticationStore instance;
    /**
     * getInstance sets this; a store built through a constructor needs a helper before save or
     * loadByPackage, which dereference it.
     */
    public SQLiteOpenHelper helper;

    /** The store AuthenticationCache keeps its copy in: the default table in its own database. */
    public static synchronized AuthenticationStore getInstance() {
        // synchronized so concurrent first calls build one store. onCreate runs only when the
        // database file is first opened, and onUpgrade does nothing at version 1.
        if (instance == null) {
            final AuthenticationStore store = new AuthenticationStore();
            store.helper = new SQLiteOpenHelper(AppUtil.getAppContext(), "authentication.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    store.createTable(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            instance = store;
        }
        return instance;
    }

    /** The stored responses whose caller is fromPkg. */
    public Map<Authentication.Request2, Authentication.Response> loadByPackage(String fromPkg) {
        Map<Authentication.Request2, Authentication.Response> result = new HashMap<>();
        // Reads the whole table and filters in memory; a null fromPkg throws here. Request2
        // defines no equals, so keys of the result match only by identity and are meant to be
        // iterated.
        for (Map.Entry<Authentication.Request2, Authentication.Response> entry : queryAll(helper.getReadableDatabase()).entrySet()) {
            if (fromPkg.equals(entry.getKey().getFromPkg())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public void save(Authentication.Request2 request, Authentication.Response response) {
        saveResponse(helper.getWritableDatabase(), request, response);
    }

    public void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        // fromPkg is the primary key, so the table holds at most one row per caller whatever its
        // toPkg.
        builder.append("CREATE TABLE ").append(table)
                .append(" (")
                .append(COLUMN_FROM_PKG).append(" TEXT PRIMARY KEY NOT NULL,")
                .append(COLUMN_FROM_VER).append(" TEXT,")
                .append(COLUMN_TO_PKG).append(" TEXT NOT NULL,")
                .append(COLUMN_TO_VER).append(" TEXT,")
                .append(COLUMN_EXT).append(" TEXT,")
                .append(COLUMN_RESPONSE).append(" TEXT);");
        db.execSQL(builder.toString());
    }

    /**
     * Looks rows up by fromPkg and toPkg and takes the first match. Returns null on an empty
     * fromPkg or toPkg or when no row matches.
     */
    public Authentication.Response queryResponse(SQLiteDatabase db, Authentication.Request2 request) {
        if (request == null || TextUtils.isEmpty(request.getFromPkg()) || TextUtils.isEmpty(request.getToPkg())) {
            return null;
        }

        Authentication.Response newResponse = null;
        String toPkg = request.getToPkg();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT ").append(COLUMN_RESPONSE)
                .append(" FROM ").append(table)
                .append(" WHERE ").append(COLUMN_FROM_PKG).append("=? AND ")
                .append(COLUMN_TO_PKG).append("=?");
        // Both values are bound parameters; since fromPkg is unique, at most one row can match.
        Cursor cursor = db.rawQuery(sb.toString(), new String[]{request.getFromPkg(), toPkg});
        try {
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(COLUMN_RESPONSE);
                    if (index > -1) {
                        String responseStr = cursor.getString(index);
                        if (!TextUtils.isEmpty(responseStr)) {
                            // deserialize yields null on unreadable bytes, which the caller sees
                            // the same as no row.
                            newResponse = (Authentication.Response) deserialize(Base64.decode(responseStr, Base64.DEFAULT));
                        }
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return newResponse;
    }

    public Map<Authentication.Request2, Authentication.Response> queryAll(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM ").append(table);
        String sql = sb.toString();
        Map<Authentication.Request2, Authentication.Response> result = new HashMap<>();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        int fromPkgIndex = cursor.getColumnIndex(COLUMN_FROM_PKG);
                        int toPkgIndex = cursor.getColumnIndex(COLUMN_TO_PKG);
                        int responseIndex = cursor.getColumnIndex(COLUMN_RESPONSE);
                        if (fromPkgIndex > -1 && toPkgIndex > 0 && responseIndex > 0) {
                            String fromPkg = cursor.getString(fromPkgIndex);
                            String toPkg = cursor.getString(toPkgIndex);
                            String responseStr = cursor.getString(responseIndex);
                            // Rows with an empty response are skipped, so they never appear in the
                            // map.
                            if (!TextUtils.isEmpty(responseStr)) {
                                Authentication.Response newResponse = (Authentication.Response) deserialize(Base64.decode(responseStr, Base64.DEFAULT));
                                // Only fromPkg and toPkg are restored, because saveResponse writes
                                // nothing else from the request.
                                Authentication.Request2 request = new Authentication.Request2();
                                request.setFromPkg(fromPkg);
                                request.setToPkg(toPkg);
                                result.put(request, newResponse);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public final byte[] serialize(Object object) {
        ObjectOutputStream oos;
        ByteArrayOutputStream baos;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // ObjectOutputStream buffers its output, so it must be flushed before the bytes are
            // taken from baos.
            oos.flush();
            byte[] data = baos.toByteArray();
            oos.close();
            baos.close();
            return data;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the bytes cannot be read or name a class that cannot be loaded.
     */
    public final Object deserialize(byte[] datas) {
        Object obj = null;
        ByteArrayInputStream bais;
        try {
            bais = new ByteArrayInputStream(datas);
            ObjectInputStream ois = new ObjectInputStream(bais);
            obj = ois.readObject();
            ois.close();
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void saveResponse(SQLiteDatabase db, Authentication.Request2 request, Authentication.Response response) {
        // A null response, as fetchFromSource can pass, is ignored here, so the earlier row for
        // that caller stays in place.
        if (request == null || TextUtils.isEmpty(request.getFromPkg()) || TextUtils.isEmpty(request.getToPkg()) || response == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_FROM_PKG, request.getFromPkg());
        values.put(COLUMN_TO_PKG, request.getToPkg());
        // Base64 turns the serialized bytes into text for the TEXT column.
        values.put(COLUMN_RESPONSE, Base64.encodeToString(serialize(response), Base64.DEFAULT));

        // The update matches on fromPkg only, so saving a response for a new toPkg replaces the
        // caller's existing row; insertOrThrow runs only when no row was changed.
        int updateCount = db.update(table, values, COLUMN_FROM_PKG + "=?", new String[]{request.getFromPkg()});

        if (updateCount == 0) {
            db.insertOrThrow(table, null, values);
        }
    }
}
