/*
 * Defines the service_message SQLite table and serves content-provider requests for it. The
 * companion init registers two paths with InstantProvider under codes offset from a shared base,
 * and each CRUD method subtracts that base to choose a case. The plain path reads, writes, updates
 * and deletes the table directly. The service_info path is query-only and joins service_message
 * with service_info on service_id through hand-built SQL. Insert and delete notify observers of
 * the content URI only when rows actually change.
 */
package app.core

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.BaseColumns
import android.text.TextUtils

import com.nearme.instant.db.InstantProvider

class SettingsTable(private val databaseHelper: DbHelper) : DataTable() {

    companion object {
        const val TAG = "ServiceMessageTable"
        const val TABLE_NAME = "service_message"
        const val CONTENT_PATH = "service_message"
        const val SERVICE_INFO_PATH = CONTENT_PATH + "/service_info"
        /**
         * Offsets added to baseMatchCode; MATCH_RESERVED is the exclusive upper bound checked in
         * respond, so a new path needs an offset below it and MATCH_RESERVED moved up.
         */
        private const val MATCH_MESSAGES = 0
        private const val MATCH_JOIN = MATCH_MESSAGES + 1
        private const val MATCH_RESERVED = MATCH_JOIN + 1
        /**
         * Read once when the companion loads; the same value is added when registering paths and
         * subtracted in every request method.
         */
        private val baseMatchCode = InstantProvider.getBaseMatchCode()
        const val CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME +
                "(" + BaseColumns._ID + " integer primary key autoincrement," +
                MessageColumns.USER + " text not null," +
                MessageColumns.SERVICE_ID + " bigint," +
                MessageColumns.TEMPLATE + " integer default 0," +
                MessageColumns.TITLE + " text not null," +
                MessageColumns.CONTENT + " text not null," +
                MessageColumns.LINK + " text not null," +
                MessageColumns.TIMESTAMP + " bigint," +
                MessageColumns.READ + " integer default 0" + ")"

        /**
         * Filled lazily by getUri, so the authority from the first context passed is the one kept.
         */
        private var contentUri: Uri? = null

        /**
         * Registers the paths so the provider's matcher yields base+0 for messages and base+1 for
         * the join.
         */
        init {
            InstantProvider.addURIMatch(CONTENT_PATH, baseMatchCode + MATCH_MESSAGES)
            InstantProvider.addURIMatch(SERVICE_INFO_PATH, baseMatchCode + MATCH_JOIN)
        }

        fun getUri(context: Context?): Uri? {
            if (contentUri == null) {
                contentUri = Uri.parse("content://" + InstantProvider.getAuthority(context) + "/" + CONTENT_PATH)
            }
            return contentUri
        }
    }

    interface MessageColumns : BaseColumns {
        companion object {
            const val USER = "user"
            const val SERVICE_ID = "service_id"
            const val TEMPLATE = "template"
            const val TITLE = "title"
            const val CONTENT = "content"
            const val LINK = "link"
            const val TIMESTAMP = "timestamp"
            const val READ = "read"
        }
    }

    override val name: String
        get() = TABLE_NAME

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_TABLE_SQL)
    }

    /**
     * The table is created only when upgrading from a version below 8; "if not exists" keeps this
     * from failing when the table is already there.
     */
    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (oldVersion < 8) {
            database?.execSQL(CREATE_TABLE_SQL)
        }
    }

    /**
     * Only the plain messages path updates rows; any other code returns -1 rather than a row
     * count.
     */
    override fun update(matchCode: Int, uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        var result = -1
        when (matchCode - baseMatchCode) {
            MATCH_MESSAGES -> {
                val db = databaseHelper.writableDatabase
                result = db.update(TABLE_NAME, values, selection, selectionArgs)
            }
        }
        return result
    }

    /**
     * Selection and sortOrder are pasted in verbatim; selectionArgs are not used here but are
     * bound later by rawQuery to the ? placeholders in selection.
     */
    private fun buildJoinQuery(projection: Array<out String>?, selection: String?,
                               selectionArgs: Array<out String>?, sortOrder: String?): String {
        val sql = StringBuilder()

        sql.append("select ")

        /**
         * Add projection.
         */
        if (projection != null && projection.isNotEmpty()) {
            // Commas go only between items, e.g. ["title","link"] gives "title,link".
            if (projection.size == 1) {
                sql.append(projection[0])
            } else {
                for (i in projection.indices) {
                    if (i < projection.size - 1) {
                        sql.append(projection[i])
                        sql.append(",")
                    } else {
                        sql.append(projection[i])
                    }
                }
            }

        } else {
            // A null or empty projection selects every column of both joined tables.
            sql.append("*")
        }

        /**
         * Add table and join
         */
        sql.append(" from ")
        sql.append(TABLE_NAME)
        sql.append(" inner join ")
        sql.append("service_info")
        sql.append(" on ")
        // Both sides are qualified because both tables have a service_id column, so an unqualified
        // name would be ambiguous.
        sql.append(TABLE_NAME + "." + MessageColumns.SERVICE_ID)
        sql.append(" = ")
        sql.append("service_info.service_id")

        /**
         * Add selection
         */
        if (!TextUtils.isEmpty(selection)) {
            sql.append(" where ")
            sql.append(selection)
        }

        /**
         * Add sort order
         */
        if (!TextUtils.isEmpty(sortOrder)) {
            sql.append(" order by ")
            sql.append(sortOrder)
        }

        sql.append(";")
        return sql.toString()
    }

    /**
     * Unmatched codes return null instead of a cursor.
     */
    override fun query(matchCode: Int, uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        var cursor: Cursor? = null

        when (matchCode - baseMatchCode) {
            MATCH_MESSAGES -> {
                cursor = databaseHelper.readableDatabase.query(TABLE_NAME, projection, selection,
                        selectionArgs, null, null, sortOrder)
            }

            MATCH_JOIN -> {
                val sql = buildJoinQuery(projection, selection, selectionArgs, sortOrder)
                "query: sql = $sql"
                // selectionArgs bind to the ? placeholders left in the raw selection text.
                cursor = databaseHelper.readableDatabase.rawQuery(sql, selectionArgs)
            }
        }

        return cursor
    }

    /**
     * With CONFLICT_IGNORE a row breaking a constraint, such as an empty not-null column, is
     * skipped and -1 comes back, so nothing is notified and null is returned.
     */
    override fun insert(matchCode: Int, uri: Uri, values: ContentValues): Uri? {
        var result: Uri? = null

        when (matchCode - baseMatchCode) {
            MATCH_MESSAGES -> {
                val db = databaseHelper.writableDatabase

                val id: Long =
                        db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE)
                if (id != -1L) {
                    val context = databaseHelper.getContext()
                    val contentResolver = context.contentResolver
                    contentResolver.notifyChange(getUri(context)!!, null)
                    val contentUri = getUri(databaseHelper.getContext())
                    result = ContentUris.withAppendedId(contentUri!!, id)
                }
            }
        }

        return result
    }

    /**
     * Returns 0 when nothing matched or the code is not the messages path; observers are notified
     * only if at least one row was removed.
     */
    override fun delete(matchCode: Int, uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        var result = 0

        when (matchCode - baseMatchCode) {
            MATCH_MESSAGES -> {
                run {
                    val deleteNum = databaseHelper.writableDatabase.delete(TABLE_NAME, selection, selectionArgs)
                    if (deleteNum > 0) {
                        result = deleteNum
                        val context = databaseHelper.getContext()
                        val contentResolver = context.contentResolver
                        contentResolver.notifyChange(getUri(context)!!, null)
                    }
                }
            }
        }
        return result
    }

    override fun respond(matchCode: Int): Boolean {
        // With base 100, codes 100 and 101 are accepted and 102 is not.
        if (matchCode >= baseMatchCode && matchCode < baseMatchCode + MATCH_RESERVED) {
            return true
        }
        return false
    }

}
