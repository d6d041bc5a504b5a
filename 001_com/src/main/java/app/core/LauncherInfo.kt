package app.core

/**
 * One launcher slot as the launcher table stores it (_id, appId, activeAt, appType, residentType)
 * with the process now running it (pid; 0 for none) and the launches counted per calling package.
 */
class LauncherInfo(
    var id: Int,
    var appId: String,
    var activeAt: Long,
    var appType: Int,
    var residentType: Int
) {
    var pid: Int = 0
    val launchIncrementMap: MutableMap<String, Int> = HashMap()

    constructor() : this(-1, "", 0L, 1, 0)

    constructor(id: Int, appId: String, appType: Int) : this(id, appId, System.currentTimeMillis(), appType, 0)

    /** 1 while the slot's process runs, else 0. */
    val runningCount: Int
        get() = if (pid > 0) 1 else 0

    /** No process runs the slot yet, so a launch into it starts one. */
    fun isColdLaunch(): Boolean = pid <= 0

    fun isValid(): Boolean = id >= 0 && appId.isNotEmpty()

    /** The slot's process is gone (or never was its own): it no longer holds a running process. */
    fun detach() {
        pid = 0
    }

    fun recordLaunch(callingPkg: String) {
        launchIncrementMap[callingPkg] = (launchIncrementMap[callingPkg] ?: 0) + 1
    }

    override fun toString(): String =
        "LauncherInfo(id=$id, appId=$appId, activeAt=$activeAt, appType=$appType, residentType=$residentType, pid=$pid)"
}
