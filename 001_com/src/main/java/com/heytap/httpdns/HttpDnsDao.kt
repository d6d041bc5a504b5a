/*
 * Stores DNS resolution data in one database: server host lists, address records with their IP
 * entries, a domain white list and domain unit sets. obtain hands out a single process-wide
 * instance. That instance opens a database whose file name depends on processFlag. release closes
 * it and clears the instance. Reads are direct queries, while writes pass a transaction callback
 * to the database, either an anonymous object or one of the private callback classes. Every data
 * method catches exceptions, logs them, and returns null, an empty collection or nothing. Address
 * records are filled by loading the IP rows that share their host, dnsType and carrier, and delete
 * or update clauses are built as strings with escapeSql doubling single quotes.
 */
package com.heytap.httpdns

import android.content.ContentValues
import android.content.Context
import app.core.TrackLogger
import app.core.UrlEncoder
import com.oplus.nearx.database.DbConfig
import com.oplus.nearx.database.IDbTransactionCallback
import com.oplus.nearx.database.ITapDatabase
import com.oplus.nearx.database.TapDatabase
import com.oplus.nearx.database.param.QueryParam
import com.heytap.common.bean.DnsType
import com.heytap.httpdns.dnsList.AddressInfo
import com.heytap.httpdns.domainUnit.DomainUnitEntity
import com.heytap.httpdns.serverHost.ServerHostInfo
import com.heytap.httpdns.whilteList.DomainWhiteEntity
import okhttp3.httpdns.IpInfo

/**
 * <p>
 * 默认完成了对下列结构数据的存储
 * <li/> DomainUnitEntity
 * <li/> DomainUnitEntity
 * <li/> ServerHostInfo
 * <li/> DomainWhiteEntity
 * <li/> AddressInfo
 * <li/> IpInfo
 */
class HttpDnsDao private constructor(
                    val context: Context,
                    private val logger: TrackLogger? = null,
                    private var processFlag: String? = ""
) {
    /**
     * Built on first use from processFlag: null or empty gives DB_NAME_PREFIX + ".db", while a
     * flag such as "push" gives DB_NAME_PREFIX + "_push.db", so each distinct flag opens its own
     * database file.
     */
    private val dbName by lazy {
        if (processFlag.isNullOrEmpty()) {
            DB_NAME_PREFIX + ".db"
        } else {
            DB_NAME_PREFIX + "_" + processFlag + ".db"
        }
    }

    /**
     * Opened lazily on first access and shared by every query and transaction below; the entity
     * classes listed in DbConfig, together with DB_VERSION, describe what this database holds.
     */
    val database: TapDatabase by lazy {
        TapDatabase(
            context, DbConfig(
                dbName, DB_VERSION, arrayOf(
                    DomainUnitEntity::class.java,
                    DomainWhiteEntity::class.java,
                    ServerHostInfo::class.java,
                    IpInfo::class.java,
                    DomainUnitEntity::class.java,
                    AddressInfo::class.java,
                )
            )
        )
    }

    /**
     * 查询 ServerHostList
     *
     * @return ServerHostList
     */
    fun queryServerHostList(): MutableList<ServerHostInfo>? {
        try {
            // A QueryParam with no selection queries the whole ServerHostInfo table, and the
            // library's result is passed through as is.
            return database.query(QueryParam(), ServerHostInfo::class.java)
        } catch (e: Exception) {
            logger?.error(TAG, "queryServerHostList sqlite error")
            // Callers get null both when the query throws and when the library itself returns
            // null.
            return null
        }
    }

    /**
     * 根据 host 查询 ServerHostList
     *
     * @param host 域名
     * @return List<ServerHostInfo>
     */
    fun queryServerListByHost(host: String): MutableList<ServerHostInfo>? {
        try {
            // host fills the ? placeholder as a selection argument, whereas the delete and update
            // clauses further down splice escaped values into the text.
            return database.query(
                QueryParam(selection = "presetHost = ?", selectionArgs = arrayOf(host)),
                ServerHostInfo::class.java
            )
        } catch (e: Exception) {
            logger?.error(TAG, "queryServerListByHost sqlite error")
            return null
        }
    }

    /**
     * 清理 ServerHostList 表
     *
     */
    fun dropServerList() {
        try {
            // ClearServerHostCallback runs inside a transaction; an exception from it is only
            // logged, so the caller is not told whether anything was cleared.
            database.doTransaction(ClearServerHostCallback())
        } catch (e: Exception) {
            logger?.error(TAG, "dropServerList sqlite error")
        }
    }

    /**
     * 更新 ServerHostList
     *
     * @param presetHost 域名
     * @param carrier 运营商
     * @param list ServerHostList
     */
    fun updateServerHostList(presetHost: String, carrier: String?, list: List<ServerHostInfo>) {
        try {
            // The callback's argument order differs from this method's: presetHost, list, carrier.
            database.doTransaction(ReplaceServerHostListCallback(presetHost, list, carrier))
        } catch (e: Exception) {
            logger?.error(TAG, "updateServerHostList sqlite error")
        }
    }

    /**
     * 查询地址信息表
     *
     * @return List<AddressInfo>
     */
    fun queryAddressInfoAll(): MutableList<AddressInfo>? {
        try {
            val queryRet =
                database.query(QueryParam(), AddressInfo::class.java)
            // Each AddressInfo row is completed with its IP rows, looked up by the same host,
            // dnsType and carrier; this costs one extra query per address row.
            queryRet?.forEach {
                // dnsType is stored as a number, so it is mapped back through DnsType.fromValue
                // before queryIpInfoList turns it into a selection argument again with value().
                val ipList = queryIpInfoList(it.host, DnsType.fromValue(it.dnsType), it.carrier)
                if (ipList != null) {
                    // Appends rather than replaces, so anything already in the row's ipList stays
                    // ahead of the stored IPs.
                    it.ipList.addAll(ipList)
                }
            }
            // Exceptions in the per-row IP queries are caught inside queryIpInfoList and only
            // leave that row's list as it was.
            return queryRet
        } catch (e: Exception) {
            logger?.error(TAG, "queryAddressInfoAll sqlite error")
            return null
        }
    }

    /**
     * 查询 地址信息
     *
     * @param host 域名
     * @param dnsType dnsType
     * @param carrier 运营商
     * @return AddressInfo
     */
    fun queryAddressInfoList(host: String, dnsType: DnsType, carrier: String): AddressInfo? {
        try {
            // Only the first matching row is kept; with no match queryRet is null and null is
            // returned, although the IP query below still runs.
            val queryRet = database.query(
                QueryParam(
                    selection = "host = ? AND dnsType = ? AND carrier = ?",
                    selectionArgs = arrayOf(host, dnsType.value().toString(), carrier)
                ),
                AddressInfo::class.java
            )?.firstOrNull()
            val ipList = queryIpInfoList(host, dnsType, carrier)
            queryRet?.ipList?.apply {
                // A null IP result leaves ipList as loaded; otherwise the list is cleared and
                // refilled so it holds exactly the stored IPs for this host, type and carrier.
                if (null != ipList) {
                    clear()
                    addAll(ipList)
                }
            }
            return queryRet
        } catch (e: Exception) {
            logger?.error(TAG, "queryAddressInfoList sqlite error")
            return null
        }
    }

    /**
     * 清除 地址信息列表
     *
     */
    fun clearAddressInfoList() {
        try {
            database.doTransaction(ClearAddressInfoTransaction())
        } catch (e: Exception) {
            logger?.error(TAG, "clearAddressInfoList sqlite error")
        }
    }

    /**
     * 更新地址信息表
     *
     * @param addressInfo AddressInfo
     */
    fun updateAddressInfos(addressInfo: AddressInfo) {
        try {
            // The replacement itself is done by ReplaceAddressInfoCallback; this method only runs
            // it as a transaction and logs failures.
            database.doTransaction(ReplaceAddressInfoCallback(addressInfo))
        } catch (e: Exception) {
            logger?.error(TAG, "updateAddressInfos sqlite error")
        }
    }

    /**
     * 查询 IpInfo 列表
     *
     * @param host 域名
     * @param dnsType dnsType
     * @param carrier 运营商
     * @return List<IpInfo>
     */
    fun queryIpInfoList(host: String, dnsType: DnsType, carrier: String): MutableList<IpInfo>? {
        try {
            // dnsType is matched in its numeric string form, e.g. a type whose value() is 2 is
            // compared as "2".
            return database.query(
                QueryParam(
                    selection = "host = ? AND dnsType = ? AND carrier = ?",
                    selectionArgs = arrayOf(host, dnsType.value().toString(), carrier)
                ),
                IpInfo::class.java
            )
        } catch (e: Exception) {
            logger?.error(TAG, "queryIpInfoList sqlite error")
            return null
        }
    }

    /**
     * 根据 dnsType 分类查询 IpInfo 列表
     *
     * @param dnsType dnsType
     * @return Map<String, List<IpInfo>>
     */
    fun queryIpInfoByType(dnsType: DnsType): Map<String, List<IpInfo>> {
        try {
            // Reads every IpInfo row of one dnsType across all hosts and carriers, then groups
            // them in memory below.
            val queryRet = database.query(
                QueryParam(selection = "dnsType = ?", selectionArgs = arrayOf(dnsType.value().toString())),
                IpInfo::class.java
            )
            var ipByMap = mutableMapOf<String, MutableList<IpInfo>>()
            queryRet?.forEach {
                // The key joins host and carrier with no separator: host "a.com" with carrier "cm"
                // gives "a.comcm", which callers must rebuild to find a group.
                val key = it.host + it.carrier
                var temp = ipByMap.get(key)
                // The first row for a key creates its list; later rows with that key append to it
                // in query order.
                if (temp == null) {
                    temp = mutableListOf()
                    ipByMap.put(key, temp)
                }
                temp.add(it)
            }
            // A null query result gives an empty map, as does a failed query below, so the result
            // is never null.
            return if (queryRet != null) ipByMap else emptyMap()
        } catch (e: Exception) {
            logger?.error(TAG, "queryIpInfoByType sqlite error")
            return emptyMap()
        }
    }

    /**
     * 更新 IpInfo 列表中每一项的失败信息
     *
     * @param ipList IpInfo的列表
     */
    fun updateIpInfo(ipList: MutableList<IpInfo>) {
        try {
            // All updates run in one transaction callback, one update call per IpInfo in list
            // order.
            database.doTransaction(object : IDbTransactionCallback {
                override fun onTransaction(db: ITapDatabase): Boolean {
                    ipList.forEach {
                        val contentValues = ContentValues()
                        // Only the three failure columns are written; the other columns of a
                        // matched row keep their values.
                        contentValues.put("failCount", it.failCount)
                        contentValues.put("failTime", it.failTime)
                        contentValues.put("failMsg", it.failMsg)
                        // A row is matched on six columns, host, carrier, dnsType, ip, port and
                        // dnUnitSet, each spliced in through escapeSql: a value a'b becomes a''b,
                        // and a null value becomes the text null.
                        val updateRet = db.update(
                            contentValues,
                            "host = '${escapeSql(it.host)}' AND carrier = '${escapeSql(it.carrier)}' " +
                                    "AND dnsType = '${escapeSql(it.dnsType)}' AND ip = '${escapeSql(it.ip)}' " +
                                    "AND port = '${escapeSql(it.port)}' AND dnUnitSet = '${escapeSql(it.dnUnitSet)}'",
                            IpInfo::class.java
                        )
                        // Logs every item with update's return value, the only place a row that
                        // matched nothing would show.
                        logger?.error(TAG, "updateIpInfo $it result $updateRet")
                    }
                    // Returns true whatever the individual update results were.
                    return true
                }
            })
        } catch (e: Exception) {
            logger?.error(TAG, "updateIpInfo sqlite error")
        }
    }

    /**
     * 清除 Ip 信息列表
     *
     */
    fun clearIpInfoList() {
        try {
            database.doTransaction(ClearIpInfoTransaction())
        } catch (e: Exception) {
            logger?.error(TAG, "clearIpInfolist sqlite error")
        }
    }

    /**
     * 插入或更新 IpInfo 列表
     *
     * @param ipList IpInfo 的列表
     */
    fun insertOrReplaceIpInfo(ipList: List<IpInfo>) {
        try {
            // ReplaceIpInfoListCallback holds the list and performs the writes inside the
            // transaction.
            database.doTransaction(ReplaceIpInfoListCallback(ipList))
        } catch (e: Exception) {
            logger?.error(TAG, "insertOrReplaceIpInfo sqlite error")
        }
    }

    /**
     * 查询域名白名单列表
     *
     * @return List<DomainWhiteEntity>
     */
    fun getWhiteDomainList(): List<DomainWhiteEntity> {
        try {
            // A null result and an exception both give an empty list, so callers need no null
            // check.
            return database.query(QueryParam(), DomainWhiteEntity::class.java) ?: emptyList()
        } catch (e: Exception) {
            logger?.error(TAG, "getWhiteDomainList sqlite error")
            return emptyList()
        }
    }

    /**
     * 更新域名白名单表
     *
     * @param dnList 域名白名单列表
     */
    fun updateWhiteDomainList(dnList: List<DomainWhiteEntity>) {
        try {
            // Goes through ReplaceDomainWhiteListCallback, whereas addWhiteList inserts with
            // replace on conflict through WhiteListInsertTransaction.
            database.doTransaction(ReplaceDomainWhiteListCallback(dnList))
        } catch (e: Exception) {
            logger?.error(TAG, "updateWhiteDomainList sqlite error")
        }
    }

    /**
     *清除 域名白名单表
     *
     */
    fun clearWhiteList() {
        try {
            database.doTransaction(ClearWhiteListTransaction())
        } catch (e: Exception) {
            logger?.error(TAG, "clearWhiteList sqlite error")
        }
    }

    /**
     * 往域名白名单中添加数据
     *
     * @param dnList 域名白名单列表
     */
    fun addWhiteList(dnList: List<DomainWhiteEntity>) {
        try {
            database.doTransaction(WhiteListInsertTransaction(dnList))
        } catch (e: Exception) {
            logger?.error(TAG, "addWhiteList sqlite error")
        }
    }

    /**
     * 获取所有的UnitSet
     *
     * @return List<DomainUnitEntity>
     */
    fun getAllDnUnitSet(): List<DomainUnitEntity> {
        try {
            // Same null-to-empty rule as getWhiteDomainList.
            return database.query(QueryParam(), DomainUnitEntity::class.java) ?: emptyList()
        } catch (e: Exception) {
            logger?.error(TAG, "getAllDnUnitSet sqlite error")
            return emptyList()
        }
    }

    /**
     * 获取指定host的 UnitSet
     *
     * @param host 域名
     * @return List<DomainUnitEntity>
     */
    fun getDnUnitSet(host: String): List<DomainUnitEntity> {
        try {
            // Returns every row stored for host, whatever its aug.
            return database.query(
                QueryParam(selection = "host = ?", selectionArgs = arrayOf(host)),
                DomainUnitEntity::class.java
            ) ?: emptyList()
        } catch (e: Exception) {
            logger?.error(TAG, "getDnUnitSet sqlite error")
            return emptyList()
        }
    }

    /**
     * 清除指定host的 UnitSet
     *
     * @param host 域名
     */
    fun clearDnUnitSet(host: String, aug: String) {
        try {
            database.doTransaction(object : IDbTransactionCallback {
                override fun onTransaction(db: ITapDatabase): Boolean {
                    // aug为空时只按host删除
                    val where = if (UrlEncoder.encode(aug).isEmpty()) {
                        "host = '${escapeSql(host)}'"
                    } else {
                        "host='${escapeSql(host)}' and aug='${escapeSql(aug)}'"
                    }
                    // The clause is chosen from UrlEncoder.encode(aug) rather than aug itself, and
                    // both values are escaped before splicing; for host x and aug y the narrowed
                    // clause reads host='x' and aug='y'.
                    val deleteRet = db.delete(where, DomainUnitEntity::class.java)
                    logger?.debug(TAG, "updateDnUnitSet del $host: $deleteRet")
                    return true
                }
            })

        } catch (e: Exception) {
            logger?.error(TAG, "clearDnUnitSet sqlite error")
        }
    }

    /**
     * 更新指定 host 的 domainUnitSet
     *
     * @param setInfo DomainUnitEntity
     */
    fun updateDnUnitSet(setInfo: DomainUnitEntity) {
        try {
            // host is read once before the transaction, while aug is read from setInfo inside it.
            val host = setInfo.host
            database.doTransaction(object : IDbTransactionCallback {
                override fun onTransaction(db: ITapDatabase): Boolean {
                    // aug为空时只按host删除
                    val where = if (UrlEncoder.encode(setInfo.aug).isEmpty()) {
                        "host = '${escapeSql(host)}'"
                    } else {
                        "host='${escapeSql(host)}' and aug='${escapeSql(setInfo.aug)}'"
                    }
                    // The delete runs before the insert in the same transaction, so stored rows
                    // for this host, and aug when present, are replaced by setInfo rather than
                    // kept beside it.
                    val deleteRet = db.delete(where, DomainUnitEntity::class.java)
                    val insertRet = db.insert(listOf(setInfo), ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT)
                    // single() expects the insert result to hold exactly one element, matching the
                    // one-element list passed to insert.
                    logger?.debug(TAG, "updateDnUnitSet del $setInfo: $deleteRet and insertRet:${insertRet?.single()}")
                    return true
                }
            })
        } catch (e: Exception) {
            logger?.error(TAG, "updateDnUnitSet sqlite error")
        }
    }

    /**
     * 清除指定 host 的 domainUnit
     *
     * @param host 域名
     */
    fun dropDnUnit(host: String, aug: String?) {
        try {
            // Unlike clearDnUnitSet and updateDnUnitSet, the clause is chosen on the raw aug, so a
            // null aug also falls back to matching host alone.
            database.doTransaction(DropDnUnitTransaction(aug, host))
        } catch (e: Exception) {
            logger?.error(TAG, "dropDnUnit sqlite error")
        }
    }

    /**
     * 删除所有的 unit 单元数据
     */
    fun dropAllUnitData() {
        try {
            database.doTransaction(DropAllUnitTransaction())
        } catch (e: Exception) {
            logger?.error(TAG, "dropAllUnitData sqlite error")
        }
    }

    /**
     * Stateless callback used by clearAddressInfoList; it returns true whatever delete reports.
     */
    private class ClearAddressInfoTransaction() :
        IDbTransactionCallback {
        override fun onTransaction(db: ITapDatabase): Boolean {
            db.delete("", AddressInfo::class.java)
            return true
        }
    }

    /**
     * Stateless counterpart for IpInfo used by clearIpInfoList; AddressInfo rows are not touched.
     */
    private class ClearIpInfoTransaction() :
        IDbTransactionCallback {
        override fun onTransaction(db: ITapDatabase): Boolean {
            db.delete("", IpInfo::class.java)
            return true
        }
    }

    /**
     * Stateless counterpart for DomainWhiteEntity used by clearWhiteList.
     */
    private class ClearWhiteListTransaction() :
        IDbTransactionCallback {
        override fun onTransaction(db: ITapDatabase): Boolean {
            db.delete("", DomainWhiteEntity::class.java)
            return true
        }
    }

    /**
     * Holds the list from addWhiteList; entries are inserted with replace on conflict and no prior
     * delete, so rows absent from the list remain.
     */
    private class WhiteListInsertTransaction(private val list: List<DomainWhiteEntity>) :
        IDbTransactionCallback {
        override fun onTransaction(db: ITapDatabase): Boolean {
            db.insert(list, ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT)
            return true
        }
    }

    /**
     * Carries host and the optional aug from dropDnUnit into the transaction.
     */
    private class DropDnUnitTransaction(
        private val aug: String?,
        private val host: String
    ) : IDbTransactionCallback {
        override fun onTransaction(db: ITapDatabase): Boolean {
            // aug为空时只按host删除
            val where = if (aug.isNullOrEmpty()) {
                "host = '${escapeSql(host)}'"
            } else {
                "host='${escapeSql(host)}' and aug='${escapeSql(aug)}'"
            }
            db.delete(where, DomainUnitEntity::class.java)
            return true
        }
    }

    /**
     * Used by dropAllUnitData; it targets only DomainUnitEntity, unlike the host-scoped delete in
     * DropDnUnitTransaction.
     */
    private class DropAllUnitTransaction() :
        IDbTransactionCallback {
        override fun onTransaction(db: ITapDatabase): Boolean {
            db.delete("", DomainUnitEntity::class.java)
            return true
        }
    }

    companion object {
        /**
         * Tag passed to every log call in this class.
         */
        const val TAG = "HttpDnsDao"

        const val DB_NAME_PREFIX = "net_okhttp_v3"

        /**
         * Passed to DbConfig together with the entity list.
         */
        const val DB_VERSION = 1

        /**
         * Volatile so the unlocked check in obtain sees an instance published by another thread.
         */
        @Volatile
        private var instance: HttpDnsDao? = null

        /**
         * Double-checked locking: once an instance exists, later calls return it and ignore their
         * context, logger and processFlag.
         */
        fun obtain(
            context: Context,
            logger: TrackLogger? = null,
            processFlag: String? = "",
            appIdSuffix: String = ""
        ): HttpDnsDao {
            if (instance == null) {
                synchronized(HttpDnsDao::class.java) {
                    if (instance == null) {
                        // applicationContext is stored so the long-lived instance does not keep
                        // the caller's context.
                        instance = HttpDnsDao(context.applicationContext, logger, processFlag)
                    }
                }
            }
            return instance!!
        }

        fun release() {
            // Closes the current instance's database and drops the reference, so the next obtain
            // builds a new instance, possibly with another processFlag and so another file.
            instance?.database?.close()
            instance = null
        }
    }
}

// 转义单引号，避免拼接进 where 语句的值破坏 SQL
private fun escapeSql(value: Any?): String = value.toString().replace("'", "''")
