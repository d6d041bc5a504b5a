/*
 * Maps entity objects to SQLite rows by reflection, using a TableMap's per-class column map and
 * table name. query builds a SELECT from QueryOptions and turns each row into a new instance,
 * reading values through readColumn. insertAll goes the other way: it reads each mapped field and
 * writes it through putValue into ContentValues. count, update and delete act on the table named
 * for a class, with a where clause supplied by the caller. readColumn and putValue share one
 * encoding, with booleans read as the integer 1 and lists stored as ';'-joined text, and most
 * failures are logged through DatabaseLogger instead of thrown.
 */
package app.core.v100800

import android.content.ContentValues
import android.database.Cursor
import android.text.TextUtils
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQueryBuilder
import com.heytap.baselib.database.ITapDatabase

object EntityDatabase {
    @JvmStatic
    fun query(
        ec: ListenerMarker?, type: Class<*>,
        db: SupportSQLiteDatabase, vo: QueryOptions,
    ): ArrayList<Any>? {
        // A null marker yields null without touching the database. The cast on the next line is
        // outside the try block, so a marker that is not a TableMap throws to the caller instead
        // of being logged.
        if (ec == null) {
            return null
        }
        val kk = ec as TableMap

        // columnsByClass maps field names to ColumnInfo for the class. A class with no entry
        // returns null before any query is built.
        val columns = kk.columnsByClass[type] as Map<*, *>?
            ?: return null
        var cursor: Cursor? = null
        // Every QueryOptions field is copied onto the builder, so the SELECT mirrors the options.
        // The cursor is kept in the outer variable so that the finally block can close it.
        try {
            val sb =
                SupportSQLiteQueryBuilder.builder(kk.getTableName(type))
            if (vo.distinct)
                sb.distinct()
            sb.columns(vo.columns)
            sb.selection(vo.selection, vo.selectionArgs)
            sb.groupBy(vo.groupBy)
            sb.having(vo.having)
            sb.orderBy(vo.orderBy)
            sb.limit(vo.limit)
            val query2 = db.query(sb.create())
            cursor = query2
            // An empty result, where moveToFirst is false, returns null rather than an empty list,
            // so callers see null both for no rows and for a failure.
            if (query2 != null && query2.moveToFirst()) {
                val entrySet = columns.entries
                val arrayList = arrayListOf<Any>()
                do {
                    // newInstance needs an accessible no-argument constructor on type. If it
                    // throws, the whole query is logged and returns null, discarding rows already
                    // built.
                    val cc = type.newInstance()
                    if (cc != null) {
                        // _id is read first as a primitive long, and a row is added to the result
                        // only when that read is non-null.
                        val readColumn2 =
                            readColumn(query2, "_id", Long::class.javaPrimitiveType!!)
                        if (readColumn2 != null) {
                            ReflectUtil.setFieldValue(
                                type,
                                cc,
                                "_id",
                                readColumn2
                            )
                            // The remaining fields are filled from the mapped columns. A column
                            // whose read returns null leaves its field at the value the
                            // constructor gave it.
                            for (next in entrySet) {
                                val entry: ColumnInfo =
                                    next.value as ColumnInfo
                                val readColumn =
                                    readColumn(
                                        query2,
                                        entry.columnName,
                                        entry.columnType
                                    )

                                if (readColumn != null)
                                    ReflectUtil.setFieldValue(
                                        type,
                                        cc,
                                        next.key as String,
                                        readColumn
                                    )
                            }
                            arrayList.add(cc)
                        }

                    }
                } while (query2.moveToNext())
                return arrayList
            }
            return null
        } catch (e: Exception) {
            DatabaseLogger.logError(DatabaseLogger.instance, null, e, 3)
            return null
        } finally {
            // This runs on success, on an empty result and on an exception alike, so the cursor is
            // always released.
            cursor?.close()
        }
    }


    /**
     * Picks the Cursor getter by comparing the target class with both its primitive and boxed
     * forms, so Int and Integer fields read the same way. A Boolean is true only for the integer
     * 1, so a stored 2 reads as false. Any exception is logged and gives null.
     */
    @JvmStatic
    fun readColumn(
        cursor: Cursor, s: String,

        clazz: Class<*>,
    ): Any? {
        try {
            val columnIndex = cursor.getColumnIndex(s)
            if (Int::class.javaPrimitiveType == clazz || Int::class.java == clazz)
                return cursor.getInt(columnIndex)
            if (Long::class.javaPrimitiveType == clazz || Long::class.java == clazz)
                return cursor.getLong(columnIndex)
            if (Double::class.javaPrimitiveType == clazz || Double::class.java == clazz)
                return cursor.getDouble(columnIndex)
            if (Float::class.javaPrimitiveType == clazz || Float::class.java == clazz)
                return cursor.getFloat(columnIndex)
            if (String::class.java == clazz)
                return cursor.getString(columnIndex)
            if (Boolean::class.javaPrimitiveType == clazz || Boolean::class.java == clazz)
                return cursor.getInt(columnIndex) == 1
            if (ByteArray::class.java == clazz)
                return cursor.getBlob(columnIndex)
            // Only List is decoded past this point, and every other unmatched class returns null.
            if (List::class.java != clazz) return null
            val data = cursor.getString(columnIndex)
            if (TextUtils.isEmpty(data)) {
                return null
            }
            // lists are stored as ';'-joined text, trailing empty items dropped
            val strings: List<String> =
                Regex(";")
                    .split(data, 0)
            // Example: "a;b;;" splits into [a, b, "", ""], and dropping the trailing empties gives
            // [a, b]. An inner empty item, as in "a;;b", is kept.
            val collection = strings.dropLastWhile { it.isEmpty() }
            // The items are strings, so a List field always comes back as a list of String,
            // whatever element type it held when written.
            return listOf(*collection.toTypedArray())
        } catch (exception: Exception) {
            DatabaseLogger.logError(DatabaseLogger.instance, null, exception, 3)
        }
        return null
    }

    /**
     * Mirrors readColumn when writing one value under the given column name. A null value adds
     * nothing, so that column is left out of the row instead of being set to NULL, and types not
     * listed below are dropped without a log.
     */
    @JvmStatic
    fun putValue(
        contentValues: ContentValues,
        str: String, any: Any?
    ) {
        if (any == null) {
            return
        }
        try {
            when (any) {
                is Long -> {
                    val kl = any as Long
                    contentValues.put(str, kl)
                    return
                }
                is String -> {
                    contentValues.put(str, any as String?)
                    return
                }
                is Int -> {
                    val iValue = any as Int
                    contentValues.put(str, iValue)
                    return
                }
                is Double -> {
                    val dValue = any as Double
                    contentValues.put(str, dValue)
                    return
                }
                is Boolean -> {
                    val bValue = any as Boolean
                    contentValues.put(str, bValue)
                    return
                }
                is Float -> {
                    val floatValue = any as Float
                    contentValues.put(str, floatValue)
                    return
                }
                is ByteArray -> {
                    val blob = any as ByteArray?
                    contentValues.put(str, blob)
                    return
                }
                is List<*> -> {
                    // Elements are joined with ';' through their toString, with no separator after
                    // the last one; for example, [a, b, c] becomes "a;b;c". For a round trip
                    // through readColumn to give the same items, elements must not contain ';'. An
                    // empty list is stored as "", which readColumn returns as null.
                    val sb = StringBuilder()
                    val size = (any as List<*>).size
                    var i = 0
                    for (next in any as List<*>) {
                        ++i

                        sb.append(next)
                        if (i < size)
                            sb.append(";")
                    }
                    contentValues.put(str, sb.toString())
                    return
                }
                else -> return

            }

        } catch (e: Exception) {
            DatabaseLogger.logError(DatabaseLogger.instance, null, e, 3)
        }
        return
    }

    /**
     * Counts the rows in the class's table that match str, which is placed into the SQL text as
     * is. A null str becomes the text null, so the clause matches no rows. Returns -1 when the
     * query throws or gives no row.
     */
    @JvmStatic
    fun count(
        supportSQLiteDatabase: SupportSQLiteDatabase,
        parser: TableMap, c: Class<*>,
        str: String?,
    ): Int {
        val sql = "select count(*) from ${parser.getTableName(c)} where $str"
        var cursor: Cursor? = null
        var i = -1
        try {
            val query2 =
                supportSQLiteDatabase.query(
                    sql,
                )
            cursor = query2
            if (query2 != null && query2.moveToFirst())
                i = query2.getInt(0)

        } catch (ex: Exception) {
            DatabaseLogger.logError(DatabaseLogger.instance, null, ex, 3)
        } finally {
            cursor?.close()
        }
        return i
    }

    @JvmStatic
    fun update(
        parser: ListenerMarker,
        db: SupportSQLiteDatabase,
        contentValues: ContentValues,
        c: Class<*>,
        str: String?,
    ) {
        // A null or empty table name skips the update. str is the whole where clause and no
        // arguments are bound, so any values must already be written into it.
        val tableName = (parser as TableMap).getTableName(c)
        if (TextUtils.isEmpty(tableName)) {
            return
        }
        try {
            db.update(
                tableName,
                5,
                contentValues,
                str,
                null,
            )
        } catch (ex: Exception) {
            DatabaseLogger.logError(DatabaseLogger.instance, null, ex, 3)
        }

    }


    @JvmStatic
    fun delete(
        db: SupportSQLiteDatabase,
        parser: ListenerMarker,
        c: Class<*>,
        str: String?,
    ): Int {
        // Returns the number of deleted rows, or 0 when the class has no table name. Unlike the
        // other methods, delete lets an exception from the database reach the caller.
        return when (val tableName = (parser as TableMap).getTableName(c)) {
            null, "" ->
                0
            else ->
                db
                    .delete(tableName, str, null)

        }
    }

    /**
     * The class of the first element supplies the column map, the table name and the field lookup
     * for every entity in the list. An empty list, a null first element or an unmapped class
     * returns null.
     */
    @JvmStatic
    fun insertAll(
        parser: ListenerMarker,
        db: SupportSQLiteDatabase,
        entityList: List<Any?>,
        insertType: ITapDatabase.InsertType,
    ): Array<Long?>? {
        if (entityList.isEmpty()) {
            return null
        }
        val any = entityList[0]
        if (any == null) {
            return null
        }
        val c = any.javaClass
        val kk = parser as TableMap
        val columns = kk.columnsByClass[c] as Map<*, *>?
        val d = kk.getTableName(c)
        if (columns == null || TextUtils.isEmpty(d)) {
            return null
        }
        val entrySet = columns.entries
        var i = 0
        // Every slot starts at -1, so an entity not inserted before an exception keeps -1. For
        // example, a failure on the second of three entities leaves [id1, -1, -1].
        val lArr = arrayOfNulls<Long>(entityList.size)
        while (true) {
            val i2 = i
            if (i2 >= entityList.size) {
                break
            }
            lArr[i2] = -1L
            i = i2 + 1
        }
        try {
            var i3 = 0
            for (next in entityList) {
                val contentValues = ContentValues()
                for (next2 in entrySet) {
                    if (next == null) {
                        continue
                    }
                    val str2 = next2.key as String
                    val entry = next2.value as ColumnInfo
                    // Each field is found by class name and field name. A missing field gives
                    // null, which putValue skips, so that column is left out of the insert.
                    val value = ReflectUtil.findField(c.name, str2)
                    val obj = value?.get(next)
                    putValue(
                        contentValues, entry.columnName,
                        obj
                    )
                }
                // The insert type changes only the conflict-algorithm argument passed to insert.
                // The value insert returns is stored at the entity's position in the list.
                val insertReplaceOnConflict: Long =
                        when (insertType) {
                            ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT -> {
                                val insert =
                                    db.insert(
                                        d, 4,
                                        contentValues,
                                    )
                                insert
                            }
                            ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT -> {
                                val insertReplaceOnConflict =
                                    db.insert(
                                        d,
                                        5,
                                        contentValues,
                                    )
                                insertReplaceOnConflict
                            }
                        }
                lArr[i3] = insertReplaceOnConflict
                i3++
            }
            return lArr
        } catch (ex: Exception) {
            DatabaseLogger.logError(DatabaseLogger.instance, null, ex, 3)
        }
        // The normal path and the exception path return the same array, so callers tell failures
        // apart only by the -1 slots.
        return lArr
    }

}
