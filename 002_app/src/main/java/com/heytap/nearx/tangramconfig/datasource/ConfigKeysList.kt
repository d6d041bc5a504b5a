/*
 * Suppresses repeated config-key requests. filterConfigKey records each accepted key list as a
 * ConfigKeys entry and returns null when an equalList-matching entry is still held. filterTimeout
 * drops entries whose getStartTime is more than INTERVAL_TIMEOUT in the past, and filterConfigKey
 * calls it before each check. clearConfigKey removes matching entries on demand. The backing
 * CopyOnWriteArrayList iterates over a snapshot, so removing during iteration is allowed.
 */
package com.heytap.nearx.tangramconfig.datasource

import app.core.v100800.CollectionUtils
import app.core.v100800.LoggerHelper
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import java.util.concurrent.CopyOnWriteArrayList

class ConfigKeysList(controller: TangramConfigCtrl) {

    //非常重要参数！ 间隔时间， 单位毫秒，凡间隔时间重复的请求 直接丢弃
    private val INTERVAL_TIMEOUT = 5000
    private val logger: LoggerHelper
    /**
     * Only filterConfigKey is synchronized. clearConfigKey and filterTimeout depend on the
     * copy-on-write list for concurrent access.
     */
    private val configKeyLists: MutableList<ConfigKeys> = CopyOnWriteArrayList()

    init {
        logger = controller.logger
    }

    private fun print(message: Any?, tag: String = "DataSource") {
        logger?.run { debug(tag, "$message") }
    }

    /**
     * Removes every entry whose list equalList-matches keys. Exceptions are swallowed silently.
     */
    fun clearConfigKey(keys: List<String>) {
        if (configKeyLists != null && configKeyLists.size > 0) {
            try {
                val list: MutableList<String> = CopyOnWriteArrayList()
                list.addAll(keys)
                val it = configKeyLists.iterator()
                while (it.hasNext()) {
                    val next = it.next()
                    if (next.equalList(list)) {
                        print("清除 ${keys} 任务")
                        configKeyLists.remove(next)
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    @Synchronized
    fun filterConfigKey(keys: List<String>): List<String>? {
        // Empty input returns null, the same result as a duplicate.
        if (keys.isNullOrEmpty()) {
            return null
        }
        try {
            print("开始过滤 ${keys} 信息")

            val list: MutableList<String> = CopyOnWriteArrayList()
            // Only non-empty keys are recorded and compared.
            keys.filter {
                !it.isNullOrEmpty()
            }.forEach {
                list.add(it)
            }
            // When entries already exist, a non-duplicate list is recorded and returned.
            filterTimeout()
            // Example: ["a"] accepted at t=0 gives null for the same list at t=3000. At t=6000
            // filterTimeout has already dropped the entry, so the list is recorded and returned
            // again.
            if (configKeyLists.size > 0) {
                var iterator = configKeyLists.iterator()
                while (iterator.hasNext()) {
                    val ins = iterator.next()
                    if (ins.equalList(list)) {
                        print("已经存在 ${keys} 任务")
                        return null
                    }
                }
                configKeyLists.add(ConfigKeys(list))
                print("新增加筛选 ${list} 任务")
                return CollectionUtils.toList(list)
            } else {
                configKeyLists.add(ConfigKeys(list))
                print("新增加 ${keys} 任务")
                // Expired entries are purged before the check and again here, right after
                // recording the new one. An entry added within the last 5000 ms survives.
                filterTimeout()
                // The returned list is rebuilt from keys with the same filter, so it matches the
                // recorded one.
                val listT: MutableList<String> = CopyOnWriteArrayList()
                keys.filter {
                    !it.isNullOrEmpty()
                }.forEach {
                    listT.add(it)
                }
                print("新增加过滤 ${CollectionUtils.toList(listT)} 任务")
                return CollectionUtils.toList(listT)
            }
        } catch (e: Throwable) {
            print("未处理 ${e} 任务")
            print("未处理 ${keys} 任务")
            return keys
        }

    }

    fun filterTimeout() {
        try {
            if (configKeyLists != null && configKeyLists.size > 0) {
                val it = configKeyLists.iterator()
                while (it.hasNext()) {
                    val next = it.next()
                    // The comparison is strict, so an entry exactly 5000 ms old is kept and still
                    // blocks its list.
                    if (System.currentTimeMillis() - next.getStartTime() > INTERVAL_TIMEOUT) {
                        print("清除超时 ${next} 任务")
                        configKeyLists.remove(next)
                    }
                }
            }
        } catch (e: Exception) {

        }
    }
}
