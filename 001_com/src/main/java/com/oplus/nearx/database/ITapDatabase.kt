package com.oplus.nearx.database

import android.content.ContentValues
import com.oplus.nearx.database.param.QueryParam

/**
 * tap-acount数据库管理器
 *
 */

interface ITapDatabase {

    /**
     * 批量插入
     */
    fun insert(entityList: List<Any>, insertType: InsertType): Array<Long>?


    /**
     * 删除语句
     * @param whereClause where 语句
     * @param classType 表的写对应类型的字节码
     */
    fun delete(whereClause: String?, classType: Class<*>): Int

    /**
     * 查询语句
     * @param queryParam 包含查询表名和where语句
     * @param classType 表的写对应类型的字节码
     */
    fun <T : Any> query(queryParam: QueryParam, classType: Class<T>): List<T>?

    /**
     * 更新语句
     * @param values 更新字段
     * @param whereClause where 语句
     * @param classType 表的写对应类型的字节码
     */
    fun update(values: ContentValues, whereClause: String?, classType: Class<*>): Int

    /**
     * 查询语句
     * @param queryParam 包含查询表名和where语句
     * @param classType 表的写对应类型的字节码
     */
    fun queryContent(queryParam: QueryParam, classType: Class<*>): List<ContentValues>?

    /**
     * rawQuery 语句 使用注意避免注入
     */
    fun <T : Any> rawQuery(sql: String, classType: Class<T>): List<T>?

    /**
     * rawQuery 语句 使用注意避免注入
     */
    fun rawQueryContent(sql: String): List<ContentValues>?


    /**
     * 关闭数据库
     */
    fun close()

    /**
     * 执行sql
     */
    fun execSql(sql: String)

    /**
     * 可以把一系列操作放在同一个事务当中，如果要提交该事务，需要将该事务返回true
     */
    fun doTransaction(callback: IDbTransactionCallback)

    /**
     * 执行在子线程中执行
     */
    fun doInQueue(executor: DbQueueExecutor)

    /**
     * This chooses how insert handles rows that clash with existing data: IGNORE leaves the stored
     * row untouched and skips the new one, while REPLACE overwrites the stored row with the latest
     * data. The choice applies to every entity in the batch passed to insert, whose result array
     * is nullable.
     */
    enum class InsertType {
        /**
         * 忽略类型
         */
        TYPE_INSERT_IGNORE_ON_CONFLICT,

        /**
         * 若存在相同条件在使用最新数据进行覆盖
         */
        TYPE_INSERT_REPLACE_ON_CONFLICT
    }
}
