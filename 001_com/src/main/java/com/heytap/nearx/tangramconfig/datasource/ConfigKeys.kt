/*
 * Holds a thread-safe list of config keys together with its creation time in ms, and compares it
 * against another key list.
 */
package com.heytap.nearx.tangramconfig.datasource

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 配置key集合
 */
class ConfigKeys(private val keyList: MutableList<String> = CopyOnWriteArrayList()) {

    val startTime = System.currentTimeMillis()

    /**
     * 判断集合是否等同
     */
    infix fun equalList(otherList: CopyOnWriteArrayList<String>): Boolean {

        // With equal sizes, the result is true when every key is found in otherList.
        if (keyList.size == otherList.size) {
            for (index in keyList.indices) {
                if (!otherList.contains(keyList[index])) return false
            }
            return true
        } else {
            //[1,2,3,4,5]
            //[1,3]子集
            if (otherList.containsAll(keyList)) {
                // This mutates the caller's list: matched keys are removed, and the result is true
                // only if nothing is left over.
                otherList.removeAll(keyList.toList())
                return otherList.size == 0
            } else if (keyList.containsAll(otherList)) {
                return true
            } else {
                // A partial overlap removes the shared keys from otherList and returns false.
                val intersect = otherList intersect keyList.toList()
                if (!intersect.isNullOrEmpty())
                    otherList.removeAll(intersect)
                return false
            }

        }
    }


}
