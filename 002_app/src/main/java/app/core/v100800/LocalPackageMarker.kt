package app.core.v100800

import java.util.concurrent.CopyOnWriteArraySet

/** The card packages loaded from a local (debug) source: a debug URL, or the hybrid provider's local mode. */
object LocalPackageMarker {
    @JvmField
    val packages = CopyOnWriteArraySet<String>()

    @JvmStatic
    fun mark(pkg: String?) {
        if (pkg != null) {
            packages.add(pkg)
        }
    }
}
