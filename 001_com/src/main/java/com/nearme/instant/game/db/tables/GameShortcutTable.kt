/*
 * Keeps a SQLite table of instant-game home-screen shortcuts and exposes it through
 * content-provider style match codes that it registers on a shared database helper. When
 * collection is switched on, shortcuts pinned on the desktop are removed there and saved as rows.
 * When it is switched off, the saved rows are handed to the shortcut provider to be recreated, and
 * the table is emptied. Queries merge stored rows with shortcuts still on the desktop and drop
 * rows that match in every column. Match codes are offsets 0 to 7 added to the helper's base code,
 * so respond, update, insert and query all subtract mBaseMatchCode before dispatching.
 */
package com.nearme.instant.game.db.tables

import android.annotation.TargetApi
import android.content.ContentValues
import android.content.pm.ShortcutInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.os.Build
import com.nearme.common.util.AppUtil
import com.nearme.instant.game.common.executors.Executors
import com.nearme.instant.game.db.GameInfoDatabaseHelper
import com.nearme.instant.game.runtime.GameProviderManager
import com.nearme.instant.game.runtime.GameShortcutProvider
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.utils.SPUtil
import com.nearme.play.sdk.utils.ThreadUtil
import java.util.concurrent.ConcurrentHashMap

/**
 *
 * 互联快游游戏快捷方式表实现类
 *
 */
class GameShortcutTable(dbHelper: GameInfoDatabaseHelper.DBHelper) :
    GameAbstractTable() {

    /**
     * Base match code assigned by the helper. This table owns the range base to base + MATCH_SIZE
     * - 1; for example, base 300 covers 300..307.
     */
    private val mBaseMatchCode =
        dbHelper.baseMatchCode
    private var mDbHelper: GameInfoDatabaseHelper.DBHelper

    init {
        mDbHelper = dbHelper
        // Each path is registered with the base code plus its offset, which respond and the when
        // branches later undo by subtraction.
        mDbHelper.addURIMatch(URI_CONTENT_COLLECTED_PATH, mBaseMatchCode + MATCH_COLLECTED)
        mDbHelper.addURIMatch(URI_CONTENT_QUERY_PATH, mBaseMatchCode + MATCH_QUERY)
        mDbHelper.addURIMatch(URI_CONTENT_FILTER_PATH, mBaseMatchCode + MATCH_FILTER)
        mDbHelper.addURIMatch(URI_CONTENT_ORIENTATION_PATH, mBaseMatchCode + MATCH_ORIENTATION)
        mDbHelper.addURIMatch(URI_CONTENT_QUERY_SHORTCUT_EXIST_PATH, mBaseMatchCode + MATCH_SHORTCUT_EXIST)
        mDbHelper.addURIMatch(URI_CONTENT_INSERT, mBaseMatchCode + MATCH_INSERT)
        mDbHelper.addURIMatch(URI_CONTENT_RECOVER, mBaseMatchCode + MATCH_RECOVER)
        mDbHelper.addURIMatch(URI_CONTENT_CLEAR, mBaseMatchCode + MATCH_CLEAR)
    }

    companion object {

        private const val TAG = "GameShortcutTable"

        const val NAME: String = "gameShortcut"

        private const val COLUMNS_PACKAGE = "_package"
        private const val COLUMNS_NAME = "name"
        private const val COLUMNS_SOURCE = "source"
        private const val COLUMNS_ICON = "icon"
        private const val COLUMNS_URI = "uri"
        private const val COLUMNS_APP_ID = "appId"
        private const val COLUMNS_IS_NEW_ADD = "isNewAdd"

        // 快捷方式来源
        private const val COLUMNS_SHORTCUT_FROM: String = "shortcutFrom"

        // 快捷方式附带的消息
        private const val COLUMNS_EXTRA_MESSAGE: String = "extraMessage"

        // 快捷方式是否禁用确认弹窗
        private const val COLUMNS_EXTRA_APPROVAL_DIALOG_DISABLE: String = "extraApprovalDialogDisable"

        // 过滤状态：不属于已过滤游戏时为 0；属于已过滤游戏时为 1
        private const val COLUMNS_GAME_FILTER: String = "gameFilter"

        /**
         * These indexes are positions in RECOVER_COLUMNS, not in COLUMNS, so they are valid only
         * on cursors projected with RECOVER_COLUMNS, as in recoverShortcuts. Reordering that array
         * means changing these values too.
         */
        const val COLUMN_PACKAGE_INDEX: Int = 0
        const val COLUMN_NAME_INDEX: Int = 1
        const val COLUMN_SOURCE_INDEX: Int = 2
        const val COLUMN_IS_NEW_ADD_INDEX: Int = 3
        const val COLUMN_SHORTCUT_FROM_INDEX: Int = 4
        const val COLUMNS_EXTRA_MESSAGE_INDEX: Int = 5
        const val COLUMNS_EXTRA_APPROVAL_DIALOG_DISABLE_INDEX: Int = 6

        /**
         * Projection for the merged query. The order must match the row arrays built from desktop
         * shortcuts in query, because MatrixCursor rows are positional.
         */
        val COLUMNS: Array<String> = arrayOf(
            COLUMNS_PACKAGE,
            COLUMNS_NAME,
            COLUMNS_SOURCE,
            COLUMNS_ICON,
            COLUMNS_URI,
            COLUMNS_APP_ID,
            COLUMNS_GAME_FILTER,
            COLUMNS_SHORTCUT_FROM,
        )

        val RECOVER_COLUMNS: Array<String> = arrayOf(
            COLUMNS_PACKAGE,
            COLUMNS_NAME,
            COLUMNS_SOURCE,
            COLUMNS_IS_NEW_ADD,
            COLUMNS_SHORTCUT_FROM,
            COLUMNS_EXTRA_MESSAGE,
            COLUMNS_EXTRA_APPROVAL_DIALOG_DISABLE
        )

        /**
         * _package holds the shortcut id and is the primary key, so the replace-on-conflict insert
         * in insertShortcut keeps one row per shortcut id.
         */
        private const val CREATE_TABLE: String =
            "CREATE TABLE " + NAME + "(" + COLUMNS_PACKAGE +
                " TEXT PRIMARY KEY," + COLUMNS_NAME + " TEXT," + COLUMNS_SOURCE +
                " TEXT," + COLUMNS_URI + " TEXT," + COLUMNS_ICON + " TEXT," +
                COLUMNS_APP_ID + " BIGINT," + COLUMNS_IS_NEW_ADD + " INT," +
                COLUMNS_GAME_FILTER + " INT," + COLUMNS_SHORTCUT_FROM + " TEXT," +
                COLUMNS_EXTRA_MESSAGE + " TEXT," + COLUMNS_EXTRA_APPROVAL_DIALOG_DISABLE + " INT" + ")"

        /**
         * Cached authority. If the helper returns null, it stays null and is fetched again on the
         * next call.
         */
        private var AUTHORITY: String? = null

        fun getAuthority(): String? {
            if (AUTHORITY == null) {
                AUTHORITY = GameInfoDatabaseHelper.getInstance().authority
            }
            return AUTHORITY
        }

        /**
         * 获取操作对应的Uri，并缓存
         *
         * @param action 操作
         */
        fun getActionUri(action: String): Uri {
            // Built URIs are cached per action in a concurrent map.
            var uri = sActionUriMap[action]
            if (uri == null) {
                uri = Uri.parse("content://" + getAuthority() + "/" + URI_PATH_BASE + "/" + action)
                sActionUriMap[action] = uri
            }
            return uri!!
        }

        private val sActionUriMap = ConcurrentHashMap<String, Uri>()

        const val URI_PATH_BASE = NAME

        const val URI_PATH_COLLECTED: String = "collected"
        const val URI_CONTENT_COLLECTED_PATH = "$URI_PATH_BASE/$URI_PATH_COLLECTED"

        private const val URI_PATH_QUERY: String = "selectAllGame"
        const val URI_CONTENT_QUERY_PATH = "$URI_PATH_BASE/$URI_PATH_QUERY"

        const val URI_PATH_FILTER: String = "gameFilter"
        const val URI_CONTENT_FILTER_PATH = "$URI_PATH_BASE/$URI_PATH_FILTER"

        private const val URI_PATH_ORIENTATION: String = "deviceOrientation"
        const val URI_CONTENT_ORIENTATION_PATH = "$URI_PATH_BASE/$URI_PATH_ORIENTATION"

        const val URI_PATH_QUERY_SHORTCUT_EXIST: String = "isShortcutExit"
        const val URI_CONTENT_QUERY_SHORTCUT_EXIST_PATH =
            "$URI_PATH_BASE/$URI_PATH_QUERY_SHORTCUT_EXIST"

        const val URI_PATH_INSERT: String = "insert"
        const val URI_CONTENT_INSERT = "$URI_PATH_BASE/$URI_PATH_INSERT"

        const val URI_PATH_RECOVER: String = "recover"
        const val URI_CONTENT_RECOVER = "$URI_PATH_BASE/$URI_PATH_RECOVER"

        const val URI_PATH_CLEAR: String = "clear"
        const val URI_CONTENT_CLEAR = "$URI_PATH_BASE/$URI_PATH_CLEAR"

        /**
         * Number of match offsets, 0 through 7; respond uses it as the exclusive upper bound.
         */
        private const val MATCH_SIZE: Int = 8
        private const val MATCH_COLLECTED: Int = 0
        private const val MATCH_QUERY: Int = 1
        private const val MATCH_FILTER: Int = 2
        private const val MATCH_ORIENTATION: Int = 3
        private const val MATCH_SHORTCUT_EXIST: Int = 4
        private const val MATCH_INSERT: Int = 5
        private const val MATCH_RECOVER: Int = 6
        private const val MATCH_CLEAR: Int = 7

        /**
         * Key read from the ContentValues of a collected update: true collects desktop shortcuts,
         * false restores them, and an absent key does nothing.
         */
        const val KEY_IS_COLLECTED_OPEN: String = "hide_quick_game_icon_switch"

        const val KEY_PKG: String = "pkg"

        const val KEY_IS_OPEN_FILTER: String = "isOpenFilter"

        const val KEY_INSERT_PKG: String = "insertPkg"

        const val KEY_INSERT_NAME: String = "insertName"
    }

    /**
     * Only an upgrade that starts from version 3 creates the table. onCreate drops any existing
     * table first, so rows present at that point are lost.
     */
    override fun upgradeTo(db: SQLiteDatabase?, oldVersion: Int) {
        when (oldVersion) {
            3 -> {
                onCreate(db)
            }
            else -> {}
        }
    }

    override fun respond(matchCode: Int): Boolean {
        // Half-open range check: with base 300, codes 300..307 are claimed and 308 is not.
        return matchCode >= mBaseMatchCode && matchCode < mBaseMatchCode + MATCH_SIZE
    }

    override fun getName(): String = NAME

    override fun onCreate(db: SQLiteDatabase?) {
        QGLog.d(TAG, "GameShortcutTable onCreate")
        val table = getName()
        // Dropping first lets onCreate also act as a reset that rebuilds the schema from scratch.
        db?.execSQL("DROP TABLE IF EXISTS $table")
        db?.execSQL(CREATE_TABLE)
    }

    override fun update(
        matchCode: Int,
        uri: Uri?,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        QGLog.d(TAG, "update uri:$uri")

        // Offsets without a branch here (query, shortcut-exist, insert, recover) are ignored, and
        // the method returns 1 whatever happened.
        when (matchCode - mBaseMatchCode) {
            MATCH_COLLECTED -> {
                // Collection runs on the IO executor, so the caller's update returns before
                // shortcuts are moved or restored.
                Executors.io().execute {
                    collect(values = values)
                }
            }
            MATCH_FILTER -> {
                val pkg = values?.getAsString(KEY_PKG)
                val isOpenFilter = values?.getAsBoolean(KEY_IS_OPEN_FILTER)
                // A missing or null isOpenFilter counts as true: null gives 1, true gives 1, false
                // gives 0.
                updateGameFilter(pkg, if (isOpenFilter == null) 1 else if (isOpenFilter) 1 else 0)
            }
            MATCH_ORIENTATION -> {
                saveAssistantDeviceOrientation(values?.getAsBoolean("assistant_device_orientation"))
            }
            MATCH_CLEAR -> {
                clearShortcutTable()
            }
            else -> {}
        }

        return 1
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun updateGameFilter(pkg: String?, filter: Int): Int {
        var result = 0
        var cursor: Cursor? = null
        try {
            val selection = "$COLUMNS_PACKAGE = ?"
            val selectionArgs = arrayOf(pkg)
            // Existence is checked first, so an absent package only logs a message. The result
            // stays 0 in that case and on any exception.
            cursor = mDbHelper.writableDatabase.query(NAME, arrayOf(COLUMNS_PACKAGE), selection, selectionArgs, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val values = ContentValues().apply {
                    put(COLUMNS_GAME_FILTER, filter)
                }
                val whereClause = "$COLUMNS_PACKAGE = ?"
                val whereArgs = arrayOf(pkg)
                // Returns the number of rows changed, at most 1 because the package column is the
                // primary key.
                result = mDbHelper.writableDatabase.update(NAME, values, whereClause, whereArgs)
            } else {
                QGLog.d(TAG, "Data with package $pkg does not exist.")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }

    private fun saveAssistantDeviceOrientation(deviceOrientation: Boolean?): Int {
        // A null flag is stored as false under the "deviceOrientation" key of the
        // "AssistantDevStatus" preferences.
        SPUtil.putBoolean(
            AppUtil.getAppContext(),
            "AssistantDevStatus", "deviceOrientation", deviceOrientation ?: false
        )
        return 1
    }

    override fun insert(matchCode: Int, uri: Uri?, values: ContentValues?): Uri {
        // Below API 26, or for any other offset, nothing is inserted. The insert action URI is
        // returned in every case, so callers cannot tell from it whether a row was written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (matchCode - mBaseMatchCode == MATCH_INSERT) {
                val insertPkg = values?.getAsString(KEY_INSERT_PKG)
                val insertName = values?.getAsString(KEY_INSERT_NAME)
                val gameShortcutProvider = GameProviderManager.getDefault()
                    .getProvider("GameShortcutProvider") as GameShortcutProvider?
                if (insertPkg != null && insertName != null && gameShortcutProvider != null) {
                    // Goes through insertNewShortcut, so the row is marked isNewAdd = 1.
                    insertNewShortcut(gameShortcutProvider.createShortcutInfo(insertPkg, insertName))
                }
            }
        }
        return getActionUri(URI_PATH_INSERT)
    }

    override fun query(
        matchCode: Int,
        uri: Uri?,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        QGLog.d(TAG, "query uri:$uri")
        // Dispatches on the offset. Any offset other than query, shortcut-exist or recover yields
        // null.
        return when (matchCode - mBaseMatchCode) {
            MATCH_QUERY -> query(selection, selectionArgs)
            MATCH_SHORTCUT_EXIST -> isPackageExists(selectionArgs)
            MATCH_RECOVER -> getRecoverList()
            else -> null
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun query(selection: String?, selectionArgs: Array<out String>?): Cursor? {
        val builder = SQLiteQueryBuilder()
        builder.setTables(NAME)
        // Strict mode needs API 24. On API 29 and later, the identity projection map plus strict
        // columns and grammar reject column names outside COLUMNS and RECOVER_COLUMNS, as well as
        // non-standard selection syntax.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setStrict(true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setProjectionMap((COLUMNS + RECOVER_COLUMNS).associateWith { it })
            builder.setStrictColumns(true)
            builder.setStrictGrammar(true)
        }
        // The caller's selection filters only the stored rows. Desktop shortcuts added below are
        // included regardless of it.
        val tableCursor = builder.query(
            mDbHelper.readableDatabase, COLUMNS, selection, selectionArgs, null, null, null
        )
        var desktopCursor: MatrixCursor? = null
        // 获取桌面上已有的快捷方式
        val gameShortcutProvider = GameProviderManager.getDefault()
            .getProvider("GameShortcutProvider") as GameShortcutProvider?
        if (gameShortcutProvider != null) {
            val list = gameShortcutProvider.getGameShortcutInfo(AppUtil.getAppContext())
            if (list.isNotEmpty()) {
                // Initial capacity 1 is only a hint; the cursor grows as rows are added.
                desktopCursor = MatrixCursor(COLUMNS, 1)
                list.forEach { item ->
                    val remoteGameInfo = gameShortcutProvider.queryRemoteGameInfo(item.id)
                    // Values follow COLUMNS order. gameFilter is always 0 for desktop rows,
                    // missing text becomes "" and a missing remote id becomes 0.
                    desktopCursor?.addRow(
                        arrayOf(
                            item.id,
                            item.shortLabel?.toString() ?: "",
                            item.intent?.getStringExtra("EXTRA_SOURCE") ?: "",
                            remoteGameInfo?.iconUrl ?: "",
                            item.intent?.dataString ?: "",
                            remoteGameInfo?.id ?: 0L,
                            0,
                            item.intent?.getStringExtra("EXTRA_SHORTCUT_FROM") ?: "")
                    )
                }
            }
        }
        // Either cursor may be null or empty; mergeAndRemoveDuplicates decides which one, if any,
        // is returned unchanged.
        val mergedCursor = mergeAndRemoveDuplicates(tableCursor, desktopCursor)
        if (mergedCursor != null) {
            QGLog.d(TAG, "mergedCursor = ${mergedCursor.count}")
        }
        return mergedCursor
    }

    private fun isPackageExists(selectionArgs: Array<out String>?): Cursor? {
        return try {
            val selection = "$COLUMNS_PACKAGE = ?"
            // Returns a cursor of matching package values for the caller to count. selectionArgs
            // must supply the one package bound to the single placeholder; an exception yields
            // null.
            mDbHelper.readableDatabase.query(
                NAME, arrayOf(COLUMNS_PACKAGE), selection, selectionArgs, null, null, null
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getRecoverList(): Cursor? {
        // Returns all stored rows in RECOVER_COLUMNS order, with no filtering on isNewAdd.
        return mDbHelper.readableDatabase?.query(
            NAME, RECOVER_COLUMNS, null, null, null, null, null
        )
    }

    private fun mergeAndRemoveDuplicates(
        cursor1: Cursor?,
        cursor2: Cursor?
    ): Cursor? {
        // If the first cursor has no rows, it is closed and the second is returned as is, without
        // deduplication. If the second is also empty, null is returned.
        if (cursor1 == null || cursor1.count == 0) {
            cursor1?.close()
            return if (cursor2 != null && cursor2.count != 0) cursor2 else null
        }
        // With an empty second cursor, the first is returned unmerged and still open, with any
        // duplicates it holds.
        if (cursor2 == null || cursor2.count == 0) return cursor1

        // Rows are compared by all column values joined with commas, so a stored row and a desktop
        // row collapse only when every column matches. For example, the same id with gameFilter 1
        // in the table and 0 on the desktop stays as two rows.
        val idSet = HashSet<String>()
        // Column names come from the first cursor, and the second is read by the same indexes.
        // Both must therefore share one column order, which the COLUMNS projection in query
        // provides.
        val columns = cursor1.columnNames
        val mergedCursor = MatrixCursor(columns)

        cursor1.moveToFirst()
        while (!cursor1.isAfterLast) {
            val row = Array(columns.size) { "" }
            for (i in columns.indices) {
                // Every value is read as a string and nulls become "", so the merged cursor holds
                // only text. A null appId from the table shows as "", while 0 from the desktop
                // shows as "0".
                row[i] = cursor1.getString(i) ?: ""
            }
            val rowString = row.joinToString(",")
            if (idSet.add(rowString)) {
                mergedCursor.addRow(row)
            }
            cursor1.moveToNext()
        }
        cursor1.close()

        cursor2.moveToFirst()
        while (!cursor2.isAfterLast) {
            val row = Array(columns.size) { "" }
            for (i in columns.indices) {
                row[i] = cursor2.getString(i) ?: ""
            }
            val rowString = row.joinToString(",")
            if (idSet.add(rowString)) {
                mergedCursor.addRow(row)
            }
            cursor2.moveToNext()
        }

        QGLog.d(TAG, "mergedCursor = $mergedCursor")
        return mergedCursor
    }

    /**
     * Does nothing when values is null, below API 26, or when the collected key is absent.
     */
    private fun collect(values: ContentValues?) {
        if (values != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 收集快捷方式
                if (values.getAsBoolean(KEY_IS_COLLECTED_OPEN) == true) {
                    val gameShortcutProvider = GameProviderManager.getDefault()
                        .getProvider("GameShortcutProvider") as GameShortcutProvider?
                    if (gameShortcutProvider != null) {
                        val context = AppUtil.getAppContext()
                        val list = gameShortcutProvider.getGameShortcutInfo(context)
                        if (list.isNotEmpty()) {
                            // Removal from the desktop and insertion into the table run in one
                            // background task, in that order. insertShortcutList stores each
                            // shortcut with isNewAdd = 0.
                            ThreadUtil.runOnSubThread {
                                gameShortcutProvider.unInstallShortcuts(context, list)
                                insertShortcutList(list)
                            }
                        }
                    }
                } else if (values.getAsBoolean(KEY_IS_COLLECTED_OPEN) == false) {
                    // 恢复快捷方式
                    recoverShortcuts()
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun insertShortcutList(list: List<ShortcutInfo>) {
        // Each shortcut is inserted on its own; a failed insert returns -1 without stopping the
        // loop.
        list.forEach { shortcut ->
            insertShortcut(shortcut, false)
        }
    }

    fun insertNewShortcut(shortcutInfo: ShortcutInfo): Int {
        // Entry point for shortcuts added through the insert match code; these rows are marked
        // isNewAdd = 1.
        return insertShortcut(shortcutInfo, true)
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun insertShortcut(shortcutInfo: ShortcutInfo, isNewAdd: Boolean): Int {
        return try {
            val values = ContentValues()
            // The shortcut id becomes the primary key, so a later insert with the same id replaces
            // the whole row and resets gameFilter to 0.
            values.put(COLUMNS_PACKAGE, shortcutInfo.id)
            values.put(COLUMNS_NAME, shortcutInfo.shortLabel?.toString() ?: "")
            values.put(COLUMNS_SOURCE, shortcutInfo.intent?.getStringExtra("EXTRA_SOURCE") ?: "")
            values.put(COLUMNS_URI, shortcutInfo.intent?.dataString ?: "")
            // 查询游戏的图标与 appId
            val gameShortcutProvider = GameProviderManager.getDefault()
                .getProvider("GameShortcutProvider") as GameShortcutProvider?
            if (gameShortcutProvider != null) {
                val remoteGameInfo = gameShortcutProvider.queryRemoteGameInfo(shortcutInfo.id)
                // Without remote info, icon and appId stay null in the row.
                if (remoteGameInfo != null) {
                    values.put(COLUMNS_ICON, remoteGameInfo.iconUrl)
                    values.put(COLUMNS_APP_ID, remoteGameInfo.id)
                }
            }
            values.put(COLUMNS_IS_NEW_ADD, if (isNewAdd) 1 else 0)
            values.put(COLUMNS_GAME_FILTER, 0) // 默认不过滤
            values.put(COLUMNS_SHORTCUT_FROM, shortcutInfo.intent?.getStringExtra("EXTRA_SHORTCUT_FROM") ?: "")
            val message = shortcutInfo.extras
            // Extras are optional. When present, a missing approval_dialog_disable reads as false
            // and is stored as 0.
            message?.let {
                values.put(COLUMNS_EXTRA_MESSAGE, it.getString("message"))
                values.put(COLUMNS_EXTRA_APPROVAL_DIALOG_DISABLE, if (it.getBoolean("approval_dialog_disable")) 1 else 0)
            }
            // Returns the new row id as an Int. The result is -1 when SQLite reports a failure or
            // when an exception is caught.
            mDbHelper.writableDatabase.insertWithOnConflict(NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    /**
     * Rows are read and the cursor closed before the provider recreates shortcuts, and the table
     * is cleared last.
     */
    private fun recoverShortcuts() {
        val cursor = mDbHelper.readableDatabase?.query(
            NAME, RECOVER_COLUMNS, null, null, null, null, null
        )
        val list = ArrayList<RecoverShortcut>()
        try {
            cursor?.apply {
                while (moveToNext()) {
                    // The local isNewAdd is true when the column holds 0, i.e. for rows saved by
                    // collection. Rows written by insertNewShortcut hold 1 and are not recovered.
                    val isNewAdd = getInt(COLUMN_IS_NEW_ADD_INDEX) == 0
                    if (isNewAdd) {
                        val pkg = getString(COLUMN_PACKAGE_INDEX)
                        val name = getString(COLUMN_NAME_INDEX)
                        val source = getString(COLUMN_SOURCE_INDEX)
                        val shortcutFrom = getString(COLUMN_SHORTCUT_FROM_INDEX)
                        val message = getString(COLUMNS_EXTRA_MESSAGE_INDEX)
                        // Only a stored 1 counts as disabled; 0 or null reads as false.
                        val dialogDisable = getInt(COLUMNS_EXTRA_APPROVAL_DIALOG_DISABLE_INDEX) == 1
                        list.add(RecoverShortcut(pkg, name, source, shortcutFrom, message, dialogDisable))
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
             cursor?.close()
        }
        if (list.isNotEmpty()) {
            val gameShortcutProvider = GameProviderManager.getDefault()
                .getProvider("GameShortcutProvider") as GameShortcutProvider?
            if (gameShortcutProvider != null) {
                val context = AppUtil.getAppContext()
                gameShortcutProvider.recoverShortcuts(context, list)
            }
        }
        // The table is cleared even when no rows qualified or no provider was found, so rows not
        // passed to the provider are discarded.
        clearShortcutTable()
    }

    /**
     * Deletes every row inside a transaction. endTransaction in finally commits only if
     * setTransactionSuccessful was reached; otherwise the delete is rolled back.
     */
    private fun clearShortcutTable() {
        try {
            mDbHelper.writableDatabase.beginTransaction()
            mDbHelper.writableDatabase.delete(NAME, null, null)
            mDbHelper.writableDatabase.setTransactionSuccessful()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mDbHelper.writableDatabase.endTransaction()
        }
    }
}
