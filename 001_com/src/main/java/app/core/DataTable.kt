package app.core

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

/**
 * One table of a provider's database: the provider hands a request to the first table whose
 * respond(matchCode) is true. A table answers only the operations it overrides; the others find
 * nothing (null, or 0 rows).
 */
abstract class DataTable {

    abstract val name: String

    abstract fun onCreate(db: SQLiteDatabase)

    open fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    abstract fun respond(matchCode: Int): Boolean

    open fun query(matchCode: Int, uri: Uri, projection: Array<out String>?, selection: String?,
                   selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    open fun insert(matchCode: Int, uri: Uri, values: ContentValues): Uri? = null

    open fun update(matchCode: Int, uri: Uri, values: ContentValues?, selection: String?,
                    selectionArgs: Array<out String>?): Int = 0

    open fun delete(matchCode: Int, uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    open fun getType(matchCode: Int, uri: Uri): String? = null

    open fun call(method: String?, arg: String?, extras: Bundle?): Bundle? = null

    companion object {
        /** Adds a clause to a selection: "(selection) AND (clause)", or the clause alone. */
        @JvmStatic
        fun appendSelection(selection: String?, clause: String): String =
            if (TextUtils.isEmpty(selection)) clause else "($selection) AND ($clause)"
    }
}
