/*
 * Deduplicates requests for lists of config keys within a 5000 ms window. filterConfigKey prunes
 * stale entries through filterTimeout, then returns null if an equal key list is still registered;
 * otherwise it registers the list and returns the keys without null or empty strings.
 * clearConfigKey removes a matching entry so the same keys can pass again at once.
 */
package com.heytap.nearx.tangramconfig.datasource

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import java.util.concurrent.CopyOnWriteArrayList

internal class ConfigKeysList(controller: TangramConfigCtrl) {

    private val logger = controller.logger

    //已登记的过滤任务，超过 INTERVAL_TIMEOUT 的任务视为无效
    private val configKeyLists = CopyOnWriteArrayList<ConfigKeys>()

    //任务超时时间，用于删除超时任务
    private val INTERVAL_TIMEOUT = 5000

    private fun print(any: Any?, tag: String = "DataSource") {
        logger.d(tag, any.toString())
    }

    /**
     * An entry's age is the current time minus its startTime, and the comparison is strict: an
     * entry started at 1000 is kept at 6000 (age 5000) and removed at 6001.
     */
    fun filterTimeout() {
        //删除开始时间距今超过 INTERVAL_TIMEOUT 的任务
        if (configKeyLists.size > 0) {
            try {
                // Removing inside forEach works because a CopyOnWriteArrayList iterates over the
                // snapshot taken when the loop starts.
                configKeyLists.forEach {
                    if (System.currentTimeMillis() - it.startTime > INTERVAL_TIMEOUT) {
                        print("清除超时 $it 任务")
                        configKeyLists.remove(it)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Every entry equal to keys is removed, and the keys are compared as given, without dropping
     * null or empty strings as filterConfigKey does.
     */
    fun clearConfigKey(keys: List<String>) {
        if (configKeyLists.size > 0) {
            try {
                val list = CopyOnWriteArrayList<String>()
                list.addAll(keys)
                configKeyLists.forEach {
                    if (it.equalList(list)) {
                        print("清除 $keys 任务")
                        configKeyLists.remove(it)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     *  过滤任务
     */
    @Synchronized
    fun filterConfigKey(keys: List<String>): List<String>? {
        // An empty request registers nothing and returns null, the same result as a duplicate.
        if (keys.isEmpty()) {
            return null
        }
        try {
            print("开始过滤 $keys 信息")
            val list = CopyOnWriteArrayList<String>()
            list.addAll(keys.filter {
                !it.isNullOrEmpty()
            })
            //过滤超时任务
            filterTimeout()
            //List 任务判断
            if (configKeyLists.size > 0) {
                configKeyLists.forEach {
                    if (it.equalList(list)) {
                        print("已经存在 $keys 任务")
                        return null
                    }
                }
                configKeyLists.add(ConfigKeys(list))
                print("新增加筛选 $list 任务")
                return list.toList()
            } else {
                //新增加一个子任务
                configKeyLists.add(ConfigKeys(list))
                print("新增加 $keys 任务")
            }
            //过滤超时任务
            filterTimeout()

            val listSuccess = CopyOnWriteArrayList<String>()
            listSuccess.addAll(keys.filter {
                !it.isNullOrEmpty()
            })

            print("新增加过滤 ${listSuccess.toList()} 任务")
            return listSuccess.toList()
        } catch (e: Throwable) {
            print("未处理 $e 任务")
            print("未处理 $keys 任务")
            // On any failure the original keys come back unfiltered, so an error never suppresses
            // a request.
            return keys
        }
    }

}
