/*
 * Hands out a pool of four game launcher slots to app ids and tracks which slot each app holds,
 * answering provider queries and updates whose match codes are offset from the helper's base code.
 * An in-memory map keyed by app id is loaded once from the table and resynced against running
 * ":game<slot>" processes. Each change is written back to SQLite asynchronously. Slot ids are
 * stored with the 0xf0 bits set and given to callers with them cleared. select keeps an app's
 * slot, assigns a free one, or reuses a taken one when all four are held; active and inactive then
 * mark the slot live or idle.
 */
package com.nearme.instant.game.db.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.game.common.executors.Executors;
import com.nearme.instant.game.db.GameInfoDatabaseHelper;
import com.nearme.instant.game.model.GameLauncherInfo;
import com.nearme.instant.game.util.ProcessUtil;
import com.nearme.instant.game.util.ProcessUtils;
import com.nearme.play.log.QGLog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameLauncherTable extends GameAbstractTable {
    public static final String NAME = "gameLauncher";
    public static final String COLUMNS_ID = "_id";
    public static final String COLUMNS_APP_ID = "appId";
    public static final String COLUMNS_ACTIVE_AT = "activeAt";
    public static final String COLUMNS_IS_ALIVE = "isAlive";

    private static final String TAG = "GameLauncherTable";

    private static final int LAUNCHER_SIZE_GAME = 4; // 只支持4个游戏后台
    /**
     * These bits are set on every stored launcher id, and & ~GAME_ID_MASK strips them to give the
     * slot number, e.g. stored 0xf2 (242) is slot 2.
     */
    public static final int GAME_ID_MASK = 0xf0;

    private static final String URI_PATH_BASE = NAME;
    private static final String URI_PATH_SELECT = "select";
    private static final String URI_PATH_SELECT_ALL = "selectall";
    private static final String URI_PATH_ACTIVE = "active";
    private static final String URI_PATH_INACTIVE = "inactive";

    public static final String URI_CONTENT_SELECT_PATH = URI_PATH_BASE + "/" + URI_PATH_SELECT + "/*";
    public static final String URI_CONTENT_ACTIVE_PATH = URI_PATH_BASE + "/" + URI_PATH_ACTIVE;
    public static final String URI_CONTENT_INACTIVE_PATH = URI_PATH_BASE + "/" + URI_PATH_INACTIVE;
    public static final String URI_CONTENT_SELECT_ALL_PATH = URI_PATH_BASE + "/" + URI_PATH_SELECT_ALL;

    private static final String CREATE_TABLE_LAUNCHER = "CREATE TABLE " + NAME + "("
            + COLUMNS_ID + " INTEGER PRIMARY KEY,"
            + COLUMNS_APP_ID + " TEXT NOT NULL,"
            + COLUMNS_ACTIVE_AT + " INTEGER)";

    /**
     * Filled on first use by getAuthority and reused for every action URI afterwards.
     */
    private static String AUTHORITY;

    private final GameInfoDatabaseHelper.DBHelper mDbHelper;

    private static final int MATCH_SELECT = 0; // 筛选指定app的launcher id
    private static final int MATCH_ACTIVE = 1; // 为指定app指定launcher id
    private static final int MATCH_INACTIVE = 2; // 清除指定app的launcher id
    private static final int MATCH_SELECT_ALL = 3; // 查询当前所有app的launcher id

    private static final int MATCH_SIZE = 4; // 总的URI匹配模板数量
    /**
     * Added to each MATCH_* value to form the codes registered with the helper. query and update
     * subtract it, and respond compares against it.
     */
    private final int BASE_MATCH_CODE; // 当前模块下URI basecode

    private static final String[] COLUMNS = new String[] {
            GameLauncherTable.COLUMNS_ID,
            GameLauncherTable.COLUMNS_APP_ID,
            GameLauncherTable.COLUMNS_ACTIVE_AT
    };

    /**
     * Positions within COLUMNS, which ensureInitialized uses to read each row.
     */
    private static final int COLUMN_ID_INDEX = 0;
    private static final int COLUMN_APP_ID_INDEX = 1;
    private static final int COLUMN_ACTIVE_AT_INDEX = 2;

    /**
     * Set once the table has been loaded into mActives and never cleared, so later changes to the
     * table are not reread.
     */
    private boolean mInitialized;

    /**
     * Slot assignments keyed by app id, in insertion order. Accessed from the synchronized entry
     * points, and written to SQLite after each change.
     */
    private final Map<String, GameLauncherInfo> mActives;

    /**
     * Action URIs keyed by their path segment, shared by all instances.
     */
    private static final Map<String, Uri> sActionUriMap = new ConcurrentHashMap<>();

    /**
     * Registers the four URI patterns at base+0 to base+3, the range respond accepts.
     */
    public GameLauncherTable(GameInfoDatabaseHelper.DBHelper dbHelper) {
        this.mDbHelper = dbHelper;
        this.BASE_MATCH_CODE = dbHelper.getBaseMatchCode();
        mDbHelper.addURIMatch(URI_CONTENT_SELECT_PATH, BASE_MATCH_CODE + MATCH_SELECT);
        mDbHelper.addURIMatch(URI_CONTENT_ACTIVE_PATH, BASE_MATCH_CODE + MATCH_ACTIVE);
        mDbHelper.addURIMatch(URI_CONTENT_INACTIVE_PATH, BASE_MATCH_CODE + MATCH_INACTIVE);
        mDbHelper.addURIMatch(URI_CONTENT_SELECT_ALL_PATH, BASE_MATCH_CODE + MATCH_SELECT_ALL);
        mActives = new LinkedHashMap<>(LAUNCHER_SIZE_GAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        QGLog.d(TAG, "GameLauncherTable onCreate");
        // The existing table is dropped first, so running onCreate again, as upgradeTo does at
        // version 2, discards every stored assignment.
        db.execSQL("DROP TABLE IF EXISTS " + NAME);
        db.execSQL(CREATE_TABLE_LAUNCHER);
    }

    @Override
    public Cursor query(int code, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only select and selectAll can be read. Other codes, including active and inactive, give
        // null.
        int localCode = code - BASE_MATCH_CODE;
        switch (localCode) {
            case MATCH_SELECT:
                // 查询有没有活的app,有就回收，没有就创建
                return select(uri.getLastPathSegment());
            case MATCH_SELECT_ALL:
                return selectAll();
            default:
                return null;
        }
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    @Override
    public boolean respond(int code) {
        return code >= BASE_MATCH_CODE && code < BASE_MATCH_CODE + MATCH_SIZE;
    }

    @Override
    public int update(int code, Uri uri, ContentValues values, String selection, String[] args) {
        // Both actions need the bare slot number in _id; without it nothing changes and 0 is
        // returned. The result is 1 when the slot's state changed, otherwise 0.
        Integer launcherId = values.getAsInteger(GameLauncherTable.COLUMNS_ID);
        if (launcherId == null) {
            return 0;
        }
        int localCode = code - BASE_MATCH_CODE;
        switch (localCode) {
            case MATCH_ACTIVE: {
                String appId = values.getAsString(GameLauncherTable.COLUMNS_APP_ID);
                return active(launcherId, appId);
            }
            case MATCH_INACTIVE: {
                String appId = values.getAsString(GameLauncherTable.COLUMNS_APP_ID);
                return inactive(launcherId, appId);
            }
            default:
                return 0;
        }
    }

    @Override
    public void upgradeTo(SQLiteDatabase db, int version) {
        // Replaces the base steps. Only version 2 recreates the table and every other version is
        // just logged, so no version throws here. Any upgrade that passes through version 2 leaves
        // the table empty.
        switch (version) {
            case 2:
                onCreate(db);
                break;
            default:
                QGLog.d(TAG, "version:" + version);
                break;
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Read from the GameInfoDatabaseHelper singleton on first call and cached in AUTHORITY.
     */
    public static String getAuthority() {
        if (AUTHORITY == null) {
            GameInfoDatabaseHelper helper = GameInfoDatabaseHelper.getInstance();
            AUTHORITY = helper.getAuthority();
        }
        return AUTHORITY;
    }

    private static Uri getActionUri(String action) {
        Uri uri = sActionUriMap.get(action);
        if (uri != null) {
            return uri;
        }
        uri = Uri.parse("content://" + getAuthority() + "/" + NAME + "/" + action);
        sActionUriMap.put(action, uri);
        return uri;
    }

    public static Uri getActiveUri() {
        return getActionUri(URI_PATH_ACTIVE);
    }

    public static Uri getInactiveUri() {
        return getActionUri(URI_PATH_INACTIVE);
    }

    public static Uri getSelectAllUri() {
        return getActionUri(URI_PATH_SELECT_ALL);
    }

    public static Uri getSelectUri() {
        return getActionUri(URI_PATH_SELECT);
    }

    /**
     * Returns a one-row cursor with the app's slot. After refresh, an app that already holds a
     * slot keeps it; otherwise createLauncherInfo supplies one. If that new entry still records a
     * positive pid (a slot taken over from another game), the process is killed and the entry
     * reset before the app is recorded and persisted.
     */
    private synchronized Cursor select(String appId) {
        QGLog.d(TAG, "select: appId=" + appId);
        refresh();
        boolean cleared = false;
        // 取之前分配过的
        GameLauncherInfo info = getActiveLauncherInfo(appId);
        // 说明之前没缓存
        if (info == null) {
            info = createLauncherInfo(appId);
            cleared = true;
        }
        QGLog.d(TAG, "select: info=" + info);
        if (cleared && info.pid > 0) {
            // 新分配的launcher上仍有旧进程，kill掉，但不删除数据库项目
            QGLog.d(TAG, "select kill process pkg: " + info.pkg);
            // killProcess gets the bare slot number, e.g. 1 for stored 0xf1.
            ProcessUtil.killProcess(info.id & ~GAME_ID_MASK, info.pid);
            info.reset();
        }
        // createLauncherInfo has already removed any evicted app's key, so this leaves one entry
        // per slot, keyed by the new owner.
        mActives.put(appId, info);
        insertOrUpdate(info);
        QGLog.d(TAG, "launcher id: " + info.id);

        return buildCursor(info);
    }

    private synchronized int active(int id, String appId) {
        QGLog.d(TAG, "active: id=" + id + ", appId=" + appId);
        // ORing the mask turns the caller's slot number back into the stored form, e.g. 3 becomes
        // 0xf3.
        int launcherId = id | GAME_ID_MASK;
        // Only loads the table. Unlike select and inactive, it does not resync process state
        // first.
        ensureInitialized();
        for (GameLauncherInfo info : mActives.values()) {
            if (info.id == launcherId) {
                // The slot must currently belong to appId. A different or null appId counts as a
                // conflict, and nothing changes.
                if (appId != null && appId.equals(info.pkg)) {
                    info.activeAt = System.currentTimeMillis();
                    info.isAlive = true;
                    insertOrUpdate(info);
                    QGLog.d(TAG, "info after active:" + info);
                    return 1;
                } else {
                    QGLog.i(TAG, "Conflict appId for launcher " + launcherId + ", newAppId: "
                            + appId + ", oldAppId: " + info.pkg);
                    return 0;
                }
            }
        }
        QGLog.i(TAG, "Fail to active with unknown id " + launcherId + " for app " + appId);
        return 0;
    }

    private synchronized int inactive(int id, String appId) {
        QGLog.d(TAG, "inactive: id=" + id + ", appId=" + appId);
        // A null or empty appId returns 0 without touching the map.
        if (TextUtils.isEmpty(appId)) {
            QGLog.e(TAG, "appId is empty");
            return 0;
        }
        int launcherId = id | GAME_ID_MASK;
        refresh();
        for (GameLauncherInfo info : mActives.values()) {
            if (info.id == launcherId) {
                if (info.pkg != null && info.pkg.equals(appId)) {
                    // Zeroing activeAt marks the slot idle but keeps its owner, so a later select
                    // returns this slot to the same app.
                    info.activeAt = 0;
                    info.isAlive = false;
                    insertOrUpdate(info);
                    QGLog.d(TAG, "info after active:" + info);
                    return 1;
                } else {
                    QGLog.i(TAG, "Conflict appId for launcher " + launcherId + ", newAppId: "
                            + appId + ", oldAppId: " + info.pkg);
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Returns null, not an empty cursor, when no slot is assigned. Columns run appId, _id,
     * isAlive, activeAt, which differs from buildCursor where _id comes first. Ids are given
     * without the 0xf0 bits.
     */
    private synchronized Cursor selectAll() {
        QGLog.d(TAG, "selectAll");
        ensureInitialized();
        int size = mActives.size();
        if (size > 0) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ COLUMNS_APP_ID, COLUMNS_ID, COLUMNS_IS_ALIVE, COLUMNS_ACTIVE_AT }, 1);
            for (String appId: mActives.keySet()) {
                GameLauncherInfo info = mActives.get(appId);
                int id = info.id & ~GAME_ID_MASK;
                QGLog.d(TAG, "game GameLauncherInfo id=" + id +
                        "; appId = " + info.pkg +
                        "; activeAt = " + info.activeAt);
                // isAlive lives only in memory, since the table has no such column, and is
                // exported as 1 or 0.
                cursor.addRow(new Object[]{info.pkg, id, info.isAlive ? 1 : 0, info.activeAt});
            }
            return cursor;
        } else {
            return null;
        }
    }

    /**
     * Builds the single-row result of select: bare slot number, owner, isAlive as 1 or 0, and
     * activeAt.
     */
    private Cursor buildCursor(GameLauncherInfo info) {
        MatrixCursor cursor = new MatrixCursor(
                new String[]{ COLUMNS_ID, COLUMNS_APP_ID, COLUMNS_IS_ALIVE, COLUMNS_ACTIVE_AT }, 1);
        int id = info.id & ~GAME_ID_MASK;
        cursor.addRow(new Object[]{id, info.pkg, info.isAlive ? 1 : 0, info.activeAt});
        return cursor;
    }

    /**
     * Copies the fields now and writes them on the io executor, so the caller is not blocked and
     * later changes to info do not alter this write. With _id as primary key, CONFLICT_REPLACE
     * makes this an upsert per slot. A failure is only logged, leaving memory and table out of
     * step.
     */
    private void insertOrUpdate(GameLauncherInfo info) {
        ContentValues values = new ContentValues();
        values.put(COLUMNS_ID, info.id);
        values.put(COLUMNS_APP_ID, info.pkg);
        values.put(COLUMNS_ACTIVE_AT, info.activeAt);
        Executors.io().execute(() -> {
            try {
                SQLiteDatabase database = mDbHelper.getWritableDatabase();
                database.insertWithOnConflict(NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (SQLiteException e) {
                QGLog.e(TAG, "SQLiteException:" + e);
            }
        });
    }

    /**
     * Loads the table into mActives at most once per instance.
     */
    private void ensureInitialized() {
        if (mInitialized) {
            return;
        }
        SQLiteDatabase database = mDbHelper.getReadableDatabase();
        Cursor cursor = database.query(NAME, COLUMNS, null, null, null, null, null);
        if (cursor != null) {
            long now = System.currentTimeMillis();
            try {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(COLUMN_ID_INDEX);
                    String appId = cursor.getString(COLUMN_APP_ID_INDEX);
                    long activeAt = cursor.getLong(COLUMN_ACTIVE_AT_INDEX);
                    // 把未来时间给放弃掉
                    if (activeAt >= now || id < 0 || (id & ~GAME_ID_MASK) >= LAUNCHER_SIZE_GAME) {
                        QGLog.i(TAG, "Discard invalid launcher info: id=" + id + ", appId=" + appId + ", activeAt=" + activeAt);
                        continue;
                    }
                    GameLauncherInfo info = new GameLauncherInfo(id, appId, activeAt);
                    mActives.put(appId, info);
                }
            } finally {
                cursor.close();
            }
        } else {
            QGLog.i(TAG, "Fail to initialize: cursor is null");
        }
        // Set even when the cursor was null, so a failed load is not retried.
        mInitialized = true;
    }

    private void refresh() {
        ensureInitialized();
        updateProcess();
    }

    private void removeActive(String pkg) {
        Iterator<Map.Entry<String, GameLauncherInfo>> it = mActives.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, GameLauncherInfo> entry = it.next();
            GameLauncherInfo li = entry.getValue();
            if (pkg.equals(li.pkg)) {
                it.remove();
                break;
            }
        }
    }

    /**
     * Builds a bitmask of the slot numbers in use and returns the lowest clear slot with the 0xf0
     * bits set. For example, slots 0 and 2 in use give 0b101, so slot 1 comes back as 0xf1 (241).
     * Throws when all four bits are set.
     */
    private int getAvailableId() {
        int gameFlags = 0;
        for (GameLauncherInfo info : mActives.values()) {
            int gameId = info.id & ~GAME_ID_MASK;
            gameFlags += 1 << gameId;
        }
        int i = 0;
        while (i < LAUNCHER_SIZE_GAME) {
            if (((1 << i) & gameFlags) == 0) {
                return GAME_ID_MASK | i;
            }
            i++;
        }
        throw new IllegalStateException("No available id");
    }

    private synchronized GameLauncherInfo createLauncherInfo(String pkg) {
        GameLauncherInfo info = null;
        if (mActives.size() < LAUNCHER_SIZE_GAME) {
            info = new GameLauncherInfo(getAvailableId(), pkg);
        } else { // 如果游戏没有空的就挨着创建后台
            // Picks the entry that GameLauncherInfo.compareTo orders lowest, since a candidate
            // replaces the current pick whenever the pick compares greater. That object is then
            // reused for pkg with its id and pid kept, so select can kill the previous game's
            // process.
            for (GameLauncherInfo li : mActives.values()) {
                QGLog.d(TAG, "li:" + li);
                if (info == null || info.compareTo(li) > 0) {
                    info = li;
                }
            }
            QGLog.d(TAG, "createInfo before:" + info);
            if (info != null) {
                removeActive(info.pkg);
                info.pkg = pkg;
                info.activeAt = System.currentTimeMillis();
            }
        }
        QGLog.d(TAG, "createInfo result:" + info);
        return info;
    }

    private GameLauncherInfo getActiveLauncherInfo(String pkg) {
        for (GameLauncherInfo info : mActives.values()) {
            if (pkg.equals(info.pkg)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Looks for a process named "<app package>:game<slot>" for each slot, e.g. ":game2" for slot
     * 2.
     */
    private void updateProcess() {
        Context context = AppUtil.getAppContext();
        Map<String, Integer> aliveProcesses = ProcessUtils.getAppProcesses(context);
        QGLog.d(TAG, "aliveProcesses:" + aliveProcesses);
        QGLog.d(TAG, "updateProcess:" + mActives);
        for (GameLauncherInfo info : mActives.values()) {
            String processName = context.getPackageName() + ":game" + (info.id & ~GAME_ID_MASK);
            QGLog.d(TAG, "processName:" + processName);
            Integer pid = aliveProcesses.get(processName);
            // A running process updates pid and isAlive in memory only, without a write.
            if (pid != null) {
                info.pid = pid;
                info.isAlive = true;
                continue;
            }
            // Without a process the entry is reset. It is written back only when activeAt was
            // positive before the reset, so rows that were already idle are not rewritten.
            if (info.activeAt > 0) {
                info.reset();
                insertOrUpdate(info);
            } else {
                info.reset();
            }
        }
    }
}
