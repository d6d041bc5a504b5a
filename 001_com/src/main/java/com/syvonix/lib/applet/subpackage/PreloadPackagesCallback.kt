package com.syvonix.lib.applet.subpackage

import com.syvonix.lib.applet.rest.model.Package

/**
 * Counts a preload rule's loads (one a package name, one a root) as they end: the first failure is logged, and once all
 * preloadAmount have ended without one the rule's success is logged.
 */
internal class PreloadPackagesCallback(
    manager: PackageLoadManager,
    startedTasks: MutableList<Package>,
    private val finishedTasks: MutableList<Package>,
    private val preloadAmount: Int,
    private val preDownloadPackages: List<String>,
    private val logger: PreloadLogger
) {
    private var ended = 0

    private var failed = false

    /** A root load ended: the packages it loaded count as finished. */
    @Synchronized
    fun done(packages: List<Package>) {
        packages.forEach { if (!finishedTasks.contains(it)) finishedTasks.add(it) }
        onEnd()
    }

    @Synchronized
    fun done(pkg: Package) {
        finishedTasks.add(pkg)
        onEnd()
    }

    @Synchronized
    fun error(code: Int, message: String?) {
        if (!failed) {
            failed = true
            logger.log("fail: $code $message")
        }
        onEnd()
    }

    private fun onEnd() {
        ended++
        if (ended == preloadAmount && !failed) {
            logger.log("success: ${preDownloadPackages.joinToString()}")
        }
    }
}
