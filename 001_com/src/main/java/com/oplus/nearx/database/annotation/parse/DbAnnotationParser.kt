package com.oplus.nearx.database.annotation.parse

import com.oplus.nearx.database.annotation.parse.result.DbColumnParseResult
import com.oplus.nearx.database.annotation.parse.result.DbTableParseResult
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

/**
 * Reads the table layout of entity classes: the table is named after the class and every
 * instance field of a storable type (text, whole or real numbers, booleans, bytes) is a column of
 * the same name. A field named _id is the row id.
 */
internal class DbAnnotationParser : IDbAnnotationParser {

    private val tables = ConcurrentHashMap<Class<*>, DbTableParseResult>()
    private val columns = ConcurrentHashMap<Class<*>, Map<String, DbColumnParseResult>>()

    override fun getDbTableName(clazz: Class<*>): String? = tables[clazz]?.tableName

    override fun getCreateSql(): Array<String>? =
        tables.keys.map { createSql(it) }.toTypedArray()

    override fun getUpdateSql(oldVersion: Int): Array<String>? =
        tables.filter { it.value.addedVersion > oldVersion }.keys.map { createSql(it) }.toTypedArray()

    override fun getDbColumnMap(clazz: Class<*>): Map<String, DbColumnParseResult>? = columns[clazz]

    override fun initDbConfig(dbEntityClasses: Array<Class<*>>) {
        dbEntityClasses.forEach { clazz ->
            tables[clazz] = DbTableParseResult().apply {
                tableName = clazz.simpleName
                addedVersion = 1
            }
            val map = LinkedHashMap<String, DbColumnParseResult>()
            var current: Class<*>? = clazz
            while (current != null && current != Any::class.java) {
                current.declaredFields.filter { field ->
                    val modifiers = field.modifiers
                    !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic &&
                        sqlType(field.type) != null && !map.containsKey(field.name)
                }.forEach { field ->
                    map[field.name] = DbColumnParseResult().apply {
                        columnName = field.name
                        columnType = field.type
                    }
                }
                current = current.superclass
            }
            columns[clazz] = map
        }
    }

    fun createSql(clazz: Class<*>): String {
        val body = StringBuilder("_id INTEGER PRIMARY KEY AUTOINCREMENT")
        columns[clazz]?.values?.filter { it.columnName != "_id" }?.forEach {
            body.append(", ").append(it.columnName).append(' ').append(sqlType(it.columnType!!))
            if (it.isUnique) body.append(" UNIQUE")
        }
        return "CREATE TABLE IF NOT EXISTS ${getDbTableName(clazz)} ($body)"
    }

    companion object {
        fun sqlType(type: Class<*>): String? = when (type) {
            String::class.java -> "TEXT"
            Int::class.javaPrimitiveType, Int::class.javaObjectType,
            Long::class.javaPrimitiveType, Long::class.javaObjectType,
            Short::class.javaPrimitiveType, Short::class.javaObjectType,
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> "INTEGER"
            Float::class.javaPrimitiveType, Float::class.javaObjectType,
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> "REAL"
            ByteArray::class.java -> "BLOB"
            else -> null
        }
    }
}
