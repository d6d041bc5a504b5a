package app.core

/**
 * One launcher selection: the session, the app type and package asked for, the shared record of
 * launcher slots (keyed by package) and the current preload launcher id.
 */
class HapIntent(
    val sessionId: Int,
    val appType: Int,
    private val pkg: String,
    val recorder: MutableMap<String, LauncherInfo>,
    var preloadId: Int
) {
    var isPreload: Boolean = false

    /** A launcher id the selection must not take over; -1 for none. */
    var reopenId: Int = -1

    fun getPkg(): String = pkg

    /** The launcher an app (type 1) takes: the warm preload launcher. */
    fun getAppId(): Int = preloadId

    override fun toString(): String =
        "HapIntent(sessionId=$sessionId, appType=$appType, pkg=$pkg, preloadId=$preloadId, isPreload=$isPreload, reopenId=$reopenId)"
}
