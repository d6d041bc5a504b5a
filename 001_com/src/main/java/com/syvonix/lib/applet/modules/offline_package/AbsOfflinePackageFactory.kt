package com.syvonix.lib.applet.modules.offline_package

import com.syvonix.lib.applet.modules.log.FLog
import java.io.File

/**
 * The host app's source of an offline applet's packages: the host names its subclass in
 * FinAppConfig.offlinePackageFactoryClass, and PackageLoadManager asks it for each package file it does not find on
 * the device. With no class configured (or one that cannot be made) there is no factory, and the load fails with
 * the "no package factory" error.
 */
abstract class AbsOfflinePackageFactory {

    /** The package file (the zip as published) of [packageName] of applet [appId], or null when the host has none. */
    abstract fun getPackageFile(appId: String, packageName: String): File?

    companion object {
        private const val TAG = "AbsOfflinePackageFactory"

        @JvmStatic
        fun createInstance(className: String): AbsOfflinePackageFactory? {
            return try {
                // Needs a public no-arg constructor and a subclass of this class.
                Class.forName(className).newInstance() as AbsOfflinePackageFactory
            } catch (e: Exception) {
                e.printStackTrace()
                FLog.e(TAG, "class $className error")
                null
            }
        }
    }
}
