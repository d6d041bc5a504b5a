package app.core

import okhttp3.httpdns.IpInfo
import java.util.Random

/** Picks one address of a host at random by its weight. */
class WeightSelector {
    /** Null for an empty list or when no address has a positive weight. */
    fun select(ips: List<IpInfo>): IpInfo? {
        val total = ips.sumOf { maxOf(0, it.weight) }
        if (total <= 0) return null
        var target = Random().nextInt(total)
        for (ip in ips) {
            target -= maxOf(0, ip.weight)
            if (target < 0) return ip
        }
        return null
    }

    companion object {
        @JvmField
        val shared = WeightSelector()
    }
}
