package app.core.v100800

import android.os.SystemClock
import java.util.Collections

/** The card packages whose load is under way, with the time each started (CardView marks them and drops them on reload or destroy). */
object CardLoadTracker {
    @JvmField
    val loadingCards: MutableMap<String?, Long> = Collections.synchronizedMap(HashMap())

    @JvmStatic
    fun markLoading(pkg: String?) {
        loadingCards[pkg] = SystemClock.elapsedRealtime()
    }
}
