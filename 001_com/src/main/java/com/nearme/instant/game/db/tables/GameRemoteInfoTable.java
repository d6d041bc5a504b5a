/*
 * Stores per-game remote metadata in a SQLite table keyed by package name, and plugs that table
 * into a shared content-provider helper. The constructor registers two URI match codes taken from
 * the helper's base code. query maps an incoming code back to a whole-table read or a
 * single-package read. update writes a full row with replace-on-conflict. onCreate builds the
 * complete current schema, while upgradeTo adds the two later columns only when they are absent,
 * so a freshly created table passes through unchanged.
 */
package com.nearme.instant.game.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.instant.game.db.GameInfoDatabaseHelper;
import com.nearme.play.log.QGLog;

public class GameRemoteInfoTable extends GameAbstractTable {
    private final String TAG = "GameRemoteInfoTable";

    public interface Columns {
        String PKG = "pkg";
        String ID = "id";
        String VID = "vid";
        String STATE = "state";
        String SIZE = "size";
        String PRIVILEGE = "privilege";
        String MD5 = "md5";
        String URL = "url";
        String TAG = "tag";
        String UPDATE_TIME = "uts";
        String NAME = "name";
        String ICON = "icon";
        String APP_TYPE = "app_type";
        String MIN_PLT_VER = "min_plt_ver";
        String CATEGORY = "category";
        String AD_POS_ID = "ad_pos_id";
        String AD_BOX_ID = "ad_box_id";
        String JUMP_CONTROL = "jump_control";
        String ORIENTATION = "orientation";
        String APP_GAME_TYPE = "app_game_type";
        String MENUBAR_ADAPTIVE = "menubar_adaptive";
        String JUMP_POP_CONTROL = "jump_pop_control";
        String AD_APP_ID = "ad_app_id";
        String GAME_FIRST_FRAME = "game_first_frame";
        String MIN_MANDATORY_UPDATE_VID = "min_mandatory_update_vid";
        String MIN_OPTIONAL_UPDATE_VID = "min_optional_update_vid";
        String APP_ICP = "app_icp";
        String VERSION_CODE = "version_code";
        String VERSION_NAME = "version_name";
        String PRIVILEGE_BEAN = "privilegeBinary";
        String RECORD_STATE = "record_state";
        String NO_NEED_RECORD_TYPE = "no_need_record_type";
        String AGE_LEVEL = "age_level";
        String INFO_MD5 = "infoMd5";// gameInfo 是否变化的 MD5
        String WEBGL = "webgl";
        String SUBACCOUNT = "subaccount";
        String EXT_INFO = "ext_info";
    }

    /**
     * Because pkg is the primary key, update's CONFLICT_REPLACE overwrites the existing row for a
     * package instead of adding a second row; NAME here is the table name, while Columns.NAME is
     * the game-name column.
     */
    private final String CREATE_TABLE_REMOTE_APP = "CREATE TABLE IF NOT EXISTS "
            + NAME + "("
            + Columns.PKG + " TEXT PRIMARY KEY NOT NULL,"
            + Columns.ID + " INTEGER,"
            + Columns.VID + " INTEGER,"
            + Columns.STATE + " INTEGER,"
            + Columns.SIZE + " INTEGER,"
            + Columns.PRIVILEGE + " INTEGER,"
            + Columns.MD5 + " TEXT,"
            + Columns.URL + " TEXT,"
            + Columns.TAG + " TEXT,"
            + Columns.UPDATE_TIME + " INTEGER,"
            + Columns.NAME + " TEXT,"
            + Columns.ICON + " TEXT,"
            + Columns.APP_TYPE + " INTEGER,"
            + Columns.MIN_PLT_VER + " INTEGER,"
            + Columns.CATEGORY + " INTEGER,"
            + Columns.AD_POS_ID + " TEXT,"
            + Columns.AD_BOX_ID + " TEXT,"
            + Columns.JUMP_CONTROL + " INTEGER,"
            + Columns.ORIENTATION + " TEXT,"
            + Columns.APP_GAME_TYPE + " INTEGER,"
            + Columns.MENUBAR_ADAPTIVE + " INTEGER,"
            + Columns.JUMP_POP_CONTROL + " INTEGER,"
            + Columns.AD_APP_ID + " TEXT,"
            + Columns.GAME_FIRST_FRAME + " TEXT,"
            + Columns.MIN_MANDATORY_UPDATE_VID + " INTEGER,"
            + Columns.MIN_OPTIONAL_UPDATE_VID + " INTEGER,"
            + Columns.APP_ICP + " TEXT,"
            + Columns.VERSION_CODE + " INTEGER,"
            + Columns.VERSION_NAME + " TEXT,"
            + Columns.PRIVILEGE_BEAN + " TEXT,"
            + Columns.RECORD_STATE + " INTEGER,"
            + Columns.NO_NEED_RECORD_TYPE + " INTEGER,"
            + Columns.AGE_LEVEL + " INTEGER,"
            + Columns.INFO_MD5 + " TEXT,"
            + Columns.WEBGL + " INTEGER,"
            + Columns.SUBACCOUNT + " INTEGER,"
            + Columns.EXT_INFO + " TEXT"
            + ")";

    private GameInfoDatabaseHelper.DBHelper mDBHelper;
    /**
     * Codes owned by this table are BASE_MATCH_CODE plus an offset: 0 for the collection path and
     * 1 for the item path, with MATCH_SIZE (2) as the exclusive bound that respond checks. For
     * example, with base 100 the collection is 100, an item is 101, and respond accepts only 100
     * and 101.
     */
    private final int BASE_MATCH_CODE;
    private final int MATCH_CONTENT = 0;
    private final int MATCH_ITEM = MATCH_CONTENT + 1;
    private final int MATCH_SIZE = MATCH_ITEM + 1;
    public static final String NAME = "gameRemoteApp";

    public static final String URI_CONTENT_PATH = "gameRemote";
    private final String URI_ITEM_PATH = URI_CONTENT_PATH + "/*";
    private Uri CONTENT_URI;

    public GameRemoteInfoTable(GameInfoDatabaseHelper.DBHelper helper) {
        mDBHelper = helper;
        BASE_MATCH_CODE = mDBHelper.getBaseMatchCode();
        mDBHelper.addURIMatch(URI_CONTENT_PATH, BASE_MATCH_CODE + MATCH_CONTENT);
        mDBHelper.addURIMatch(URI_ITEM_PATH, BASE_MATCH_CODE + MATCH_ITEM);
    }

    public Uri getContentUri() {
        if (CONTENT_URI == null) {
            String authority = mDBHelper.getAuthority();
            CONTENT_URI = Uri.parse("content://" + authority + "/" + URI_CONTENT_PATH);
        }
        return CONTENT_URI;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Dropping first means a create always starts from the full schema below, even if a table
        // of the same name is already present.
        db.execSQL("DROP TABLE IF EXISTS " + getName());
        db.execSQL(CREATE_TABLE_REMOTE_APP);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing table-specific happens here; this table's per-version column additions live in
        // upgradeTo.
        super.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public Cursor query(int code, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String id;

        // Subtracting the base turns the provider-wide match code back into this table's local
        // offset.
        switch (code - BASE_MATCH_CODE) {
            case MATCH_CONTENT:
                break;

            case MATCH_ITEM:
                id = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(id)) {
                    selection = GameAbstractTable.appendSelection(null, Columns.PKG + "=?");
                    selectionArgs = new String[]{id};
                }
                break;
            default:
                // Codes outside this table's two offsets produce no cursor, and the database is
                // not touched.
                return null;
        }
        return mDBHelper.getReadableDatabase().query(NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(int code, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The code, uri, selection and selectionArgs are all ignored; values alone decide which
        // row is written, so they need to carry pkg. The result is the inserted row id narrowed to
        // int, or -1 when SQLite reports an error, not a count of affected rows.
        long rowId = mDBHelper.getWritableDatabase().insertWithOnConflict(NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return (int) rowId;
    }

    @Override
    public boolean respond(int code) {
        // This is a half-open range, so the code equal to BASE_MATCH_CODE + MATCH_SIZE belongs to
        // whichever table registered next.
        return code >= BASE_MATCH_CODE && code < BASE_MATCH_CODE + MATCH_SIZE;
    }

    @Override
    public void upgradeTo(SQLiteDatabase db, int version) {
        // Only versions 4 and 5 have steps for this table; every other version is just logged.
        switch (version) {
            case 4:
                updradeToV4(db);
                break;
            case 5:
                updradeToV5(db);
                break;

            default:
                QGLog.d(TAG, "version:" + version);
                break;
        }
    }

    private void updradeToV4(SQLiteDatabase db) {
        // The existence check lets this step run safely on a table that onCreate already built
        // with subaccount, where a plain ALTER would fail with a duplicate-column error.
        if (!checkColumnExist(db, NAME, GameRemoteInfoTable.Columns.SUBACCOUNT)) {
            // Rows that already exist receive 0 in the new column.
            String sql = "alter table " + NAME + " add column " + GameRemoteInfoTable.Columns.SUBACCOUNT + " INTEGER DEFAULT 0";
            QGLog.d(TAG, "upgradeToV4: " + sql);
            db.execSQL(sql);
        } else {
            QGLog.d(TAG, "upgradeToV4, Column " + GameRemoteInfoTable.Columns.SUBACCOUNT + " already exists.");
        }
    }

    private void updradeToV5(SQLiteDatabase db) {
        // This uses the same guard as V4, so ext_info is added at most once; rows that already
        // exist take the column default.
        if (!checkColumnExist(db, NAME, GameRemoteInfoTable.Columns.EXT_INFO)) {
            String sql = "alter table " + NAME + " add column " + GameRemoteInfoTable.Columns.EXT_INFO + " TEXT DEFAULT \"\"";
            QGLog.d(TAG, "upgradeToV5: " + sql);
            db.execSQL(sql);
        } else {
            QGLog.d(TAG, "upgradeToV5, Column " + GameRemoteInfoTable.Columns.EXT_INFO + " already exists.");
        }
    }
}
