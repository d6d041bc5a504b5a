package com.oplus.nearx.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQueryBuilder
import com.oplus.nearx.database.annotation.parse.DbAnnotationParser
import com.oplus.nearx.database.param.QueryParam
import java.util.concurrent.Executors

/**
 * An SQLite database whose tables are the entity classes of its [DbConfig]; rows map to entity
 * objects field by field. Tables are created on first open; an upgrade adds missing tables and
 * columns.
 */
class TapDatabase(context: Context, private val dbConfig: DbConfig) : ITapDatabase {

    private val parser = DbAnnotationParser().apply { initDbConfig(dbConfig.dbTableClasses) }

    private val helper = object : SQLiteOpenHelper(context, dbConfig.dbName, null, dbConfig.dbVersion) {
        override fun onCreate(db: SQLiteDatabase) {
            parser.getCreateSql()?.forEach { db.execSQL(it) }
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            dbConfig.dbTableClasses.forEach { clazz ->
                db.execSQL(parser.createSql(clazz))
                val table = parser.getDbTableName(clazz)
                val existing = HashSet<String>()
                db.rawQuery("PRAGMA table_info($table)", null).use { cursor ->
                    while (cursor.moveToNext()) existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")))
                }
                parser.getDbColumnMap(clazz)?.values?.filter { it.columnName !in existing }?.forEach {
                    db.execSQL("ALTER TABLE $table ADD COLUMN ${it.columnName} ${DbAnnotationParser.sqlType(it.columnType!!)}")
                }
            }
        }

        override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            dbConfig.dbTableClasses.forEach { db.execSQL("DROP TABLE IF EXISTS ${parser.getDbTableName(it)}") }
            onCreate(db)
        }
    }

    private val queue = Executors.newSingleThreadExecutor()

    private val db: SQLiteDatabase
        get() = helper.writableDatabase

    private fun table(clazz: Class<*>): String =
        parser.getDbTableName(clazz) ?: throw IllegalArgumentException("${clazz.name} is not a table of ${dbConfig.dbName}")

    @Synchronized
    override fun insert(entityList: List<Any>, insertType: ITapDatabase.InsertType): Array<Long>? {
        if (entityList.isEmpty()) return emptyArray()
        val conflict = when (insertType) {
            ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT -> SQLiteDatabase.CONFLICT_IGNORE
            ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT -> SQLiteDatabase.CONFLICT_REPLACE
        }
        return entityList.map { entity ->
            db.insertWithOnConflict(table(entity.javaClass), null, toValues(entity), conflict)
        }.toTypedArray()
    }

    @Synchronized
    override fun delete(selection: String?, clazz: Class<*>): Int =
        db.delete(table(clazz), selection?.takeIf { it.isNotEmpty() }, null)

    @Synchronized
    override fun <T : Any> query(queryParam: QueryParam, clazz: Class<T>): MutableList<T>? {
        return cursor(queryParam, clazz).use { cursor ->
            val list = ArrayList<T>()
            while (cursor.moveToNext()) list.add(toEntity(cursor, clazz))
            list
        }
    }

    @Synchronized
    override fun update(values: ContentValues, selection: String?, clazz: Class<*>): Int =
        db.update(table(clazz), values, selection?.takeIf { it.isNotEmpty() }, null)

    /** Number of rows of [clazz]'s table that match [selection] (all rows when it is empty). */
    @Synchronized
    fun queryDataCount(clazz: Class<*>, selection: String?): Int =
        DatabaseUtils.queryNumEntries(db, table(clazz), selection?.takeIf { it.isNotEmpty() }).toInt()

    @Synchronized
    override fun queryContent(queryParam: QueryParam, classType: Class<*>): List<ContentValues>? {
        return cursor(queryParam, classType).use { cursor ->
            val list = ArrayList<ContentValues>()
            while (cursor.moveToNext()) list.add(toContent(cursor))
            list
        }
    }

    @Synchronized
    override fun <T : Any> rawQuery(sql: String, classType: Class<T>): List<T>? {
        return db.rawQuery(sql, null).use { cursor ->
            val list = ArrayList<T>()
            while (cursor.moveToNext()) list.add(toEntity(cursor, classType))
            list
        }
    }

    @Synchronized
    override fun rawQueryContent(sql: String): List<ContentValues>? {
        return db.rawQuery(sql, null).use { cursor ->
            val list = ArrayList<ContentValues>()
            while (cursor.moveToNext()) list.add(toContent(cursor))
            list
        }
    }

    @Synchronized
    override fun close() {
        helper.close()
    }

    @Synchronized
    override fun execSql(sql: String) {
        db.execSQL(sql)
    }

    @Synchronized
    override fun doTransaction(callback: IDbTransactionCallback) {
        val database = db
        database.beginTransaction()
        try {
            if (callback.onTransaction(this)) database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun doInQueue(executor: DbQueueExecutor) {
        queue.execute { executor.onExecute(this) }
    }

    private fun cursor(queryParam: QueryParam, classType: Class<*>): Cursor {
        val builder = SQLiteQueryBuilder()
        builder.tables = table(classType)
        builder.setDistinct(queryParam.distinct)
        return builder.query(
            db, queryParam.columns, queryParam.selection, queryParam.selectionArgs,
            queryParam.groupBy, queryParam.having, queryParam.orderBy, queryParam.limit
        )
    }

    private fun toValues(entity: Any): ContentValues {
        val values = ContentValues()
        parser.getDbColumnMap(entity.javaClass)?.values?.forEach { column ->
            val field = findField(entity.javaClass, column.columnName!!) ?: return@forEach
            field.isAccessible = true
            if (column.columnName == "_id" && (field.get(entity) as? Number)?.toLong() ?: 0L <= 0L) return@forEach
            when (val value = field.get(entity)) {
                null -> values.putNull(column.columnName)
                is String -> values.put(column.columnName, value)
                is Int -> values.put(column.columnName, value)
                is Long -> values.put(column.columnName, value)
                is Short -> values.put(column.columnName, value)
                is Boolean -> values.put(column.columnName, if (value) 1 else 0)
                is Float -> values.put(column.columnName, value)
                is Double -> values.put(column.columnName, value)
                is ByteArray -> values.put(column.columnName, value)
            }
        }
        return values
    }

    private fun <T : Any> toEntity(cursor: Cursor, classType: Class<T>): T {
        val constructor = classType.getDeclaredConstructor()
        constructor.isAccessible = true
        val entity = constructor.newInstance()
        parser.getDbColumnMap(classType)?.values?.forEach { column ->
            val index = cursor.getColumnIndex(column.columnName)
            if (index < 0 || cursor.isNull(index)) return@forEach
            val field = findField(classType, column.columnName!!) ?: return@forEach
            field.isAccessible = true
            val value: Any? = when (column.columnType) {
                String::class.java -> cursor.getString(index)
                Int::class.javaPrimitiveType, Int::class.javaObjectType -> cursor.getInt(index)
                Long::class.javaPrimitiveType, Long::class.javaObjectType -> cursor.getLong(index)
                Short::class.javaPrimitiveType, Short::class.javaObjectType -> cursor.getShort(index)
                Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> cursor.getInt(index) != 0
                Float::class.javaPrimitiveType, Float::class.javaObjectType -> cursor.getFloat(index)
                Double::class.javaPrimitiveType, Double::class.javaObjectType -> cursor.getDouble(index)
                ByteArray::class.java -> cursor.getBlob(index)
                else -> null
            }
            if (value != null) field.set(entity, value)
        }
        return entity
    }

    private fun toContent(cursor: Cursor): ContentValues {
        val values = ContentValues()
        for (i in 0 until cursor.columnCount) {
            val name = cursor.getColumnName(i)
            when (cursor.getType(i)) {
                Cursor.FIELD_TYPE_INTEGER -> values.put(name, cursor.getLong(i))
                Cursor.FIELD_TYPE_FLOAT -> values.put(name, cursor.getDouble(i))
                Cursor.FIELD_TYPE_BLOB -> values.put(name, cursor.getBlob(i))
                Cursor.FIELD_TYPE_NULL -> values.putNull(name)
                else -> values.put(name, cursor.getString(i))
            }
        }
        return values
    }

    private fun findField(clazz: Class<*>, name: String): java.lang.reflect.Field? {
        var current: Class<*>? = clazz
        while (current != null && current != Any::class.java) {
            try {
                return current.getDeclaredField(name)
            } catch (e: NoSuchFieldException) {
                current = current.superclass
            }
        }
        return null
    }
}
