package app.core;

import com.nearme.instant.game.db.tables.GameAbstractTable;
import app.core.UriRegistry.AppInfoDbHelper;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.instant.common.utils.LogUtility;

public class RemoteAppUriProvider extends GameAbstractTable {
    /**
     * Name of the SQL table; the tableName field below is only a log tag.
     */
    public static final String TABLE_NAME = "remoteApp";
    public static final String REMOTE_PATH = "remote";
    public final String tableName = "RemoteInfoTable";
    /**
     * Offsets from baseCode; the constructor registers only offsets 0 and 1, and respond accepts
     * only those two.
     */
    public final int CODE_ALL = 0;
    public final int CODE_ITEM = 1;
    public final int CODE_EXTRA = 2;
    /**
     * Matches one extra segment after remote; query reads that segment as the package to filter
     * on.
     */
    public final String REMOTE_PATTERN = REMOTE_PATH + "/*";
    /**
     * First code of this table's block, fixed at construction from the db helper.
     */
    public final int baseCode;

    /**
     * Positions 0 to 21 follow the declaration order of the first 22 entries in Columns, pkg
     * through menubar_adaptive, so reading a cursor by them needs a projection that lists those
     * columns in that order.
     */
    public interface ColumnIndex {
        int PKG_INDEX = 0;
        int ID_INDEX = 1;
        int VID_INDEX = 2;
        int STATE_INDEX = 3;
        int SIZE_INDEX = 4;
        int PRIVILEGE_INDEX = 5;
        int MD5_INDEX = 6;
        int URL_INDEX = 7;
        int DOWNLOAD_URL_INDEX = 8;
        int TAG_INDEX = 9;
        int UTS_INDEX = 10;
        int NAME_INDEX = 11;
        int ICON_INDEX = 12;
        int APP_TYPE_INDEX = 13;
        int MIN_PLT_VER_INDEX = 14;
        int CATEGORY_INDEX = 15;
        int AD_POS_ID_INDEX = 16;
        int AD_BOX_ID_INDEX = 17;
        int JUMP_CONTROL_INDEX = 18;
        int ORIENTATION_INDEX = 19;
        int APP_GAME_TYPE_INDEX = 20;
        int MENUBAR_ADAPTIVE_INDEX = 21;
    }

    /**
     * Column names; every one of them appears in CREATE_TABLE_SQL.
     */
    public interface Columns {
        String COLUMN_PKG = "pkg";
        String COLUMN_ID = "id";
        String COLUMN_VID = "vid";
        String COLUMN_STATE = "state";
        String COLUMN_SIZE = "size";
        String COLUMN_PRIVILEGE = "privilege";
        String COLUMN_MD5 = "md5";
        String COLUMN_URL = "url";
        String COLUMN_DOWNLOAD_URL = "downloadUrl";
        String COLUMN_TAG = "tag";
        String COLUMN_UTS = "uts";
        String COLUMN_NAME = "name";
        String COLUMN_ICON = "icon";
        String COLUMN_APP_TYPE = "app_type";
        String COLUMN_MIN_PLT_VER = "min_plt_ver";
        String COLUMN_CATEGORY = "category";
        String COLUMN_AD_POS_ID = "ad_pos_id";
        String COLUMN_AD_BOX_ID = "ad_box_id";
        String COLUMN_JUMP_CONTROL = "jump_control";
        String COLUMN_ORIENTATION = "orientation";
        String COLUMN_APP_GAME_TYPE = "app_game_type";
        String COLUMN_MENUBAR_ADAPTIVE = "menubar_adaptive";
        String COLUMN_JUMP_POP_CONTROL = "jump_pop_control";
        String COLUMN_AD_APP_ID = "ad_app_id";
        String COLUMN_GAME_FIRST_FRAME = "game_first_frame";
        String COLUMN_MIN_MANDATORY_UPDATE_VID = "min_mandatory_update_vid";
        String COLUMN_MIN_OPTIONAL_UPDATE_VID = "min_optional_update_vid";
        String COLUMN_APP_ICP = "app_icp";
        String COLUMN_VERSION_CODE = "version_code";
        String COLUMN_VERSION_NAME = "version_name";
        String COLUMN_PRIVILEGE_BINARY = "privilegeBinary";
        String COLUMN_RECORD_STATE = "record_state";
        String COLUMN_NO_NEED_RECORD_TYPE = "no_need_record_type";
        String COLUMN_GAME_EXTRA_INFO = "game_extra_info";
        String COLUMN_AGE_LEVEL = "age_level";
        String COLUMN_AD_EXIT_POS_ID = "ad_exit_pos_id";
        String COLUMN_OFFLINE_LEVEL = "offline_level", COLUMN_EXPIRED_TIME = "expired_time";
    }

    /**
     * Holds every column in Columns, so a new install gets the latest schema without onUpgrade;
     * pkg is the non-null primary key that update's replace matches on. Columns here carry no
     * DEFAULT, so on a fresh table an omitted value reads as NULL, whereas columns added by the
     * upgrade steps default to an empty string, 0 or 1.
     */
    public final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                                                   + Columns.COLUMN_PKG
                                                   + " TEXT PRIMARY KEY NOT NULL,"
                                                   + Columns.COLUMN_ID + " INTEGER,"
                                                   + Columns.COLUMN_VID + " INTEGER,"
                                                   + Columns.COLUMN_STATE + " INTEGER,"
                                                   + Columns.COLUMN_SIZE + " INTEGER,"
                                                   + Columns.COLUMN_PRIVILEGE + " INTEGER,"
                                                   + Columns.COLUMN_MD5 + " TEXT,"
                                                   + Columns.COLUMN_URL + " TEXT,"
                                                   + Columns.COLUMN_TAG + " TEXT,"
                                                   + Columns.COLUMN_UTS + " INTEGER,"
                                                   + Columns.COLUMN_NAME + " TEXT,"
                                                   + Columns.COLUMN_ICON + " TEXT,"
                                                   + Columns.COLUMN_APP_TYPE + " INTEGER,"
                                                   + Columns.COLUMN_MIN_PLT_VER + " INTEGER,"
                                                   + Columns.COLUMN_CATEGORY + " INTEGER,"
                                                   + Columns.COLUMN_AD_POS_ID + " TEXT,"
                                                   + Columns.COLUMN_AD_EXIT_POS_ID + " TEXT,"
                                                   + Columns.COLUMN_AD_BOX_ID + " TEXT,"
                                                   + Columns.COLUMN_JUMP_CONTROL + " INTEGER,"
                                                   + Columns.COLUMN_ORIENTATION + " TEXT,"
                                                   + Columns.COLUMN_APP_GAME_TYPE + " INTEGER,"
                                                   + Columns.COLUMN_MENUBAR_ADAPTIVE + " INTEGER,"
                                                   + Columns.COLUMN_JUMP_POP_CONTROL + " INTEGER,"
                                                   + Columns.COLUMN_AD_APP_ID + " TEXT,"
                                                   + Columns.COLUMN_GAME_FIRST_FRAME + " TEXT,"
                                                   + Columns.COLUMN_MIN_MANDATORY_UPDATE_VID + " INTEGER,"
                                                   + Columns.COLUMN_MIN_OPTIONAL_UPDATE_VID + " INTEGER,"
                                                   + Columns.COLUMN_APP_ICP + " TEXT,"
                                                   + Columns.COLUMN_VERSION_CODE + " INTEGER,"
                                                   + Columns.COLUMN_VERSION_NAME + " TEXT,"
                                                   + Columns.COLUMN_PRIVILEGE_BINARY + " TEXT,"
                                                   + Columns.COLUMN_RECORD_STATE + " INTEGER,"
                                                   + Columns.COLUMN_NO_NEED_RECORD_TYPE + " INTEGER,"
                                                   + Columns.COLUMN_GAME_EXTRA_INFO + " TEXT,"
                                                   + Columns.COLUMN_AGE_LEVEL + " INTEGER,"
                                                   + Columns.COLUMN_DOWNLOAD_URL + " TEXT,"
                                                   + Columns.COLUMN_OFFLINE_LEVEL + " INTEGER,"
                                                   + Columns.COLUMN_EXPIRED_TIME + " INTEGER"

                                                   + ")";
    public AppInfoDbHelper dbHelper;
    public Uri contentUri;

    public RemoteAppUriProvider(AppInfoDbHelper dbHelper) {
        this.dbHelper = dbHelper;
        baseCode = dbHelper.nextUriCode();
        this.dbHelper.registerUriCode(REMOTE_PATH, baseCode + CODE_ALL);
        this.dbHelper.registerUriCode(REMOTE_PATTERN, baseCode + CODE_ITEM);
    }

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes a second call leave an existing table and its rows in place.
        db.execSQL(CREATE_TABLE_SQL);
        columnExists(db, TABLE_NAME, Columns.COLUMN_AD_APP_ID);
    }

    /**
     * Steps run in ascending order, each when the stored version predates the schema that added
     * its columns; newVersion is not read. From version 20, the steps for 21, 22, 23, 24, 25, 26,
     * 27, 28, 29 and 31 all run, while version numbers with no step here change nothing in this
     * table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            addNameIconColumns(db);
        }
        if (oldVersion < 5) {
            addMinPltVerColumn(db);
        }
        if (oldVersion < 6) {
            addCategoryColumn(db);
        }
        if (oldVersion < 8) {
            addAdPosIdColumn(db);
        }
        if (oldVersion < 13) {
            addAdBoxIdColumn(db);
        }
        if (oldVersion < 15) {
            addJumpControlColumn(db);
        }
        if (oldVersion < 16) {
            addOrientationColumns(db);
        }
        if (oldVersion < 17) {
            addMenubarAdaptiveColumn(db);
        }
        if (oldVersion < 18) {
            addJumpPopControlColumn(db);
        }
        if (oldVersion < 19) {
            addAdAppIdColumn(db);
        }
        if (oldVersion < 21) {
            addGameFirstFrameColumn(db);
        }
        if (oldVersion < 22) {
            addUpdateVidColumns(db);
        }
        if (oldVersion < 23) {
            addAppIcpColumn(db);
        }
        if (oldVersion < 24) {
            addVersionColumns(db);
        }
        if (oldVersion < 25) {
            addPrivilegeBinaryColumn(db);
        }
        if (oldVersion < 26) {
            addRecordColumns(db);
        }
        if (oldVersion < 27) {
            addAgeLevelColumn(db);
        }
        if (oldVersion < 28) {
            addAdExitPosIdColumn(db);
        }
        if (oldVersion < 29) {
            addDownloadUrlColumn(db);
        }
        if (oldVersion < 31) {
            addOfflineLevelColumns(db);
        }
    }

    @Override
    public boolean onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 仅支持从13降级到12：删表后重建
        if (oldVersion == 13 && newVersion == 12) {
            // Every stored row is lost; onCreate then rebuilds the table with the full current
            // schema.
            db.execSQL("DROP TABLE " + getName() + ";");
            onCreate(db);
            return true;
        }
        // Any other pair of versions is left to the base class's handling.
        return super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public boolean respond(int code) {
        // True for exactly two codes; with baseCode 40, that is 40 and 41.
        return code >= baseCode && code < baseCode + 2;
    }

    @Override
    public Cursor query(int code, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        String combinedSelection = selection;
        // Dispatch on the offset into this table's block; an unknown offset returns a null cursor.
        switch (code - baseCode) {
            case CODE_ALL:
                break;
            case CODE_ITEM:
                String certId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(certId)) {
                    // The caller's selection is kept and joined with the package filter for an item
                    // URI; selectionArgs pass through to bind its placeholders.
                    combinedSelection = appendSelection(selection, "pkg=" + DatabaseUtils.sqlEscapeString(certId));
                }
                break;
            default:
                return null;
        }

        // Reads go through the helper's readable database, and the caller owns the returned cursor
        // and must close it.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return db.query(TABLE_NAME, projection, combinedSelection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Code, URI, selection and selectionArgs are ignored. The values are written as a row, and any
     * row with the same pkg is deleted and replaced, so columns missing from values fall back to
     * their defaults. The result is the new row id cast to int, or -1 when the insert fails, not a
     * count of changed rows.
     */
    @Override
    public int update(int code, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // 直接使用replace功能，不必区分insert和update
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        return (int) db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Uri getContentUri() {
        // Built once on the first call and cached; later calls do not read the authority again.
        if (contentUri == null) {
            contentUri = Uri.parse("content://" + dbHelper.getAuthority() + "/" + REMOTE_PATH);
        }
        return contentUri;
    }


    /**
     * Skips the ALTER when ad_app_id already exists, because ADD COLUMN in SQLite fails on a
     * duplicate column name.
     */
    public final void addAdAppIdColumn(SQLiteDatabase db) {
        if (!columnExists(db, TABLE_NAME, Columns.COLUMN_AD_APP_ID)) {
            // 添加column:
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_AD_APP_ID + " TEXT DEFAULT \"\"");
        }
    }

    /**
     * app_type is added with DEFAULT 1, so existing rows read 1 there, while name and icon read an
     * empty string.
     */
    private void addNameIconColumns(SQLiteDatabase db) {
        // 添加column:
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_NAME + " TEXT DEFAULT \"\"");
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_ICON + " TEXT DEFAULT \"\"");
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_APP_TYPE + " INTEGER DEFAULT 1");
    }

    private void addMinPltVerColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_MIN_PLT_VER + " INTEGER DEFAULT 0");
    }

    private void addCategoryColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_CATEGORY + " INTEGER");
    }

    private void addAdPosIdColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_AD_POS_ID + " TEXT DEFAULT \"\"");
    }

    public final void addAdBoxIdColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_AD_BOX_ID + " TEXT DEFAULT \"\"");
    }

    public final void addJumpControlColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_JUMP_CONTROL + " INTEGER DEFAULT 0");
    }

    public final void addOrientationColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_ORIENTATION + " TEXT DEFAULT \"\"");
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_APP_GAME_TYPE + " INTEGER DEFAULT 1");
    }

    public final void addMenubarAdaptiveColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_MENUBAR_ADAPTIVE + " INTEGER DEFAULT 0");
    }

    public final void addJumpPopControlColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_JUMP_POP_CONTROL + " INTEGER DEFAULT 0");
    }

    /**
     * Failures, such as the column already existing, are printed and the upgrade goes on.
     */
    public final void addGameFirstFrameColumn(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_GAME_FIRST_FRAME + " TEXT DEFAULT \"\"");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both statements share one try, so if the first ALTER fails the second is never attempted.
     */
    public final void addUpdateVidColumns(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_MIN_MANDATORY_UPDATE_VID + " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_MIN_OPTIONAL_UPDATE_VID + " INTEGER DEFAULT 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void addAppIcpColumn(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_APP_ICP + " TEXT DEFAULT \"\"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addVersionColumns(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_VERSION_NAME + " TEXT DEFAULT \"\"");
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_VERSION_CODE + " INTEGER DEFAULT 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void addPrivilegeBinaryColumn(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_PRIVILEGE_BINARY + " TEXT DEFAULT \"\"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same single try as the other multi-column steps: a failure on record_state skips
     * no_need_record_type and game_extra_info.
     */
    public final void addRecordColumns(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_RECORD_STATE + " INTEGER DEFAULT 1");
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_NO_NEED_RECORD_TYPE + " INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_GAME_EXTRA_INFO + " TEXT DEFAULT \"\"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addAgeLevelColumn(SQLiteDatabase db) {
        try {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_AGE_LEVEL + " INTEGER DEFAULT 0");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no try here, so an ALTER error leaves onUpgrade as an exception.
     */
    public final void addAdExitPosIdColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_AD_EXIT_POS_ID + " TEXT DEFAULT \"\"");
    }

    public final void addDownloadUrlColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_DOWNLOAD_URL + " TEXT DEFAULT \"\"");
        // Logged at warn level under the tableName tag, not under the SQL table name.
        LogUtility.w(tableName, " upgraded to " + 29 + " , add " + Columns.COLUMN_DOWNLOAD_URL + " to support download with no redirect url");

    }

    /**
     * Both columns default to 0 on existing rows; an error on either one propagates out of
     * onUpgrade.
     */
    public final void addOfflineLevelColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_OFFLINE_LEVEL + " INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + Columns.COLUMN_EXPIRED_TIME + " INTEGER DEFAULT 0");
    }

    /**
     * LIMIT 0 returns no rows, but the cursor still carries the column names, so getColumnIndex
     * gives -1 exactly when the column is absent. A failed query, for example on a missing table,
     * is logged and reported as false; the cursor is closed in finally either way.
     */
    public final boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        boolean columnExist = false;
        try {
            // noinspection TryFinallyCanBeTryWithResources
            try {
                String sql = "SELECT * FROM " + tableName + " LIMIT 0";
                cursor = db.rawQuery(sql, null);
                if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                    columnExist = true;
                }
            } catch (Exception e) {
                // this.tableName picks the log-tag field, since the parameter of the same name
                // shadows it.
                LogUtility.e(this.tableName, "checkColumnExists..." + e.getMessage());
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return columnExist;
    }
}
