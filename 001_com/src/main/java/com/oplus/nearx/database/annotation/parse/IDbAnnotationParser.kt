/*
 * Contract for turning entity classes into database schema data: initDbConfig receives the
 * classes, and table names, column maps, create SQL and upgrade SQL are queried.
 */
package com.oplus.nearx.database.annotation.parse

import com.oplus.nearx.database.annotation.parse.result.DbColumnParseResult

internal interface IDbAnnotationParser {

    /*获取表名*/
    fun getDbTableName(clazz: Class<*>): String?

    /*创建表SQL*/

    fun getCreateSql(): Array<String>?

    /*更新表SQL*/
    fun getUpdateSql(oldVersion: Int): Array<String>?

    fun getDbColumnMap(clazz: Class<*>): Map<String, DbColumnParseResult>?

    /*初始化DB 根据实体类*/
    fun initDbConfig(dbEntityClasses: Array<Class<*>>)

}
