/*
 * Builds the SQLite schema from the table map of the wrapped database object. On create it runs a
 * CREATE TABLE for each mapped model class, then one CREATE INDEX per declared index. On upgrade
 * it creates tables newer than the old version and adds newer columns with ALTER TABLE, plus a
 * unique index for each unique column. Downgrade goes to a MigrationHandler. Each statement runs
 * in its own try, so a failing one is logged and the rest still run.
 */
package app.core.v100800

import android.text.TextUtils
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.heytap.baselib.database.a_2

/**
 * version is handed to the open-helper callback, which compares it with the stored database
 * version to choose onCreate, onUpgrade or onDowngrade.
 */
class DatabaseCallback(val database: a_2, version: Int) : SupportSQLiteOpenHelper.Callback(version) {

    override fun onCreate(db: SupportSQLiteDatabase) {
        val tableMap = database.a_3

        // All table statements are collected before any index statement runs, so tables exist
        // before their indexes; a null createTableSql result adds nothing.
        val tableCreateSql = ArrayList<String>()
        for (entry in tableMap.mDbTableMap.entries) {
            val modelClass = entry.key
            val createSql = tableMap.createTableSql(modelClass)
            if (createSql != null) {
                tableCreateSql.add(createSql)
            }
        }
        for (sql in tableCreateSql.toTypedArray()) {
            try {
                db.execSQL(sql)
            } catch (e: Exception) {
                DbLogger.log(DbLogger.instance, null, e, 3)
            }
        }

        val indexCreateSql = ArrayList<String>()
        for (entry in tableMap.mDbTableMap.entries) {
            val config = entry.value
            val tableName = config.tableName
            // Entries without a table name get no indexes.
            if (tableName == null) {
                continue
            }
            val indices = config.indices
            if (indices.isEmpty()) {
                continue
            }
            // Example: table user with index fields name and age gives CREATE INDEX IF NOT EXISTS
            // index_user_name_age ON user(name, age).
            for (indexInfo in indices) {
                val fields = ArrayList<String>()
                val indexNameBuilder = StringBuilder()
                indexNameBuilder.append("index_$tableName")
                for (field in indexInfo.value) {
                    indexNameBuilder.append("_$field")
                    fields.add(field)
                }
                val indexName = indexNameBuilder.toString()
                // An empty table name yields no index statement
                val sql = if (tableName.isEmpty()) {
                    null
                } else {
                    val sqlBuilder = StringBuilder()
                    sqlBuilder.append("CREATE INDEX IF NOT EXISTS $indexName ON $tableName")
                    // With no fields the statement ends after the table name, without a column
                    // list.
                    if (fields.isNotEmpty()) {
                        sqlBuilder.append("(")
                        fields.forEachIndexed { i, field ->
                            if (i == 0) {
                                sqlBuilder.append(field)
                            } else {
                                sqlBuilder.append(", $field")
                            }
                        }
                        sqlBuilder.append(")")
                    }
                    sqlBuilder.toString()
                }
                if (sql != null) {
                    indexCreateSql.add(sql)
                }
            }
        }
        for (sql in indexCreateSql.toTypedArray()) {
            try {
                db.execSQL(sql)
            } catch (e: Exception) {
                DbLogger.log(DbLogger.instance, null, e, 3)
            }
        }
    }

    override fun onDowngrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // The db handle is not used here; the handler gets only the two version numbers.
        val handler = database.c.e as MigrationHandler
        handler.onDowngrade(oldVersion, newVersion)
    }

    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // An equal or lower new version changes nothing.
        if (oldVersion >= newVersion) {
            return
        }

        val tableMap = database.a_3
        val dbTableMap = tableMap.mDbTableMap

        val migrationSql = ArrayList<String>()

        for (tableEntry in dbTableMap.entries) {
            val modelClass = tableEntry.key
            var tableMigrationSql: ArrayList<String>? = null

            // A table whose version is above oldVersion is created whole. With oldVersion 3, a
            // table at version 4 is created, while a table at version 3 only gets its columns
            // newer than 3.
            if (tableEntry.value.version > oldVersion) {
                // 新表，需要创建
                val createSql = tableMap.createTableSql(modelClass)
                if (createSql != null) {
                    migrationSql.add(createSql)
                }
            } else {
                // 现有表，可能需要添加字段
                val tableConfig = dbTableMap[modelClass]
                if (tableConfig != null) {
                    val tableName = tableConfig.tableName
                    if (tableName != null && !TextUtils.isEmpty(tableName)) {
                        val columnMap = tableMap.columnMap[modelClass]
                        if (columnMap != null) {
                            tableMigrationSql = ArrayList()

                            for (columnEntry in columnMap.entries) {
                                val fieldName = columnEntry.key
                                val column = columnEntry.value

                                // Columns at or below oldVersion are treated as present already.
                                // With oldVersion 3, a column at version 4 named nick on table
                                // user gives alter table user add column nick followed by its
                                // mapped type.
                                if (TextUtils.isEmpty(fieldName) || column.version <= oldVersion) {
                                    continue
                                }

                                val alterSql = StringBuilder()
                                alterSql.append("alter table ")
                                alterSql.append(tableName)
                                alterSql.append(" add column ")
                                alterSql.append(column.columnName)
                                alterSql.append(" ")
                                alterSql.append(TableMap.columnType(column.type))


                                // The default clause is added only when defaultValue returns
                                // non-null.
                                val defaultValue = TableMap.defaultValue(column.type, column.defaultValue)
                                if (defaultValue != null) {
                                    alterSql.append(" default ")
                                    alterSql.append(defaultValue)
                                }

                                tableMigrationSql.add(alterSql.toString())

                                // ALTER TABLE cannot add a unique column, so uniqueness comes from
                                // a unique index created after the column.
                                if (column.unique) {
                                    tableMigrationSql.add(
                                        "create unique index if not exists unique_index_${tableName}_${column.columnName}" +
                                            " on $tableName(${column.columnName})"
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Statements are appended table by table in the map's iteration order, with each
            // column's unique index right after its ALTER TABLE.
            if (tableMigrationSql != null && !tableMigrationSql.isEmpty()) {
                migrationSql.addAll(tableMigrationSql)
            }
        }

        // 执行SQL语句
        val sqlArray = if (migrationSql.isEmpty()) null else migrationSql.toTypedArray()
        // Nothing runs when no table or column is newer than oldVersion.
        if (sqlArray != null) {
            for (sql in sqlArray) {
                try {
                    db.execSQL(sql)
                } catch (e: Exception) {
                    DbLogger.log(DbLogger.instance, null, e, 3)
                }
            }
        }
    }
}
