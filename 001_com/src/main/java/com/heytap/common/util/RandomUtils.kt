@file:JvmName("RandomUtils")

package com.heytap.common.util

import okhttp3.httpdns.IpInfo
import java.util.Random

/** Shuffles the list in place and returns it. */
fun <T> shuffleList(list: MutableList<T>): MutableList<T> {
    list.shuffle(Random())
    return list
}

/**
 * Reorders [list] in place by a weighted random draw: an address with weight w (its own weight plus
 * the [score] of its ip, never below 0) comes first with probability w / total. Addresses of weight 0
 * keep their relative order at the end.
 */
fun randomByWeight(list: MutableList<IpInfo>, score: (String) -> Int): MutableList<IpInfo> {
    if (list.size < 2) return list
    val random = Random()
    fun weightOf(info: IpInfo) = maxOf(0, info.weight + score(info.ip))
    var start = 0
    while (start < list.size) {
        val rest = list.subList(start, list.size)
        val total = rest.sumOf { weightOf(it) }
        if (total <= 0) break
        val target = random.nextInt(total) + 1
        var sum = 0
        for (index in rest.indices) {
            sum += weightOf(rest[index])
            if (sum >= target) {
                val picked = rest.removeAt(index)
                list.add(start, picked)
                break
            }
        }
        start++
    }
    return list
}
