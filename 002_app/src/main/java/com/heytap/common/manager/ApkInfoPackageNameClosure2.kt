/*
 * Reads this app's own package name from the package manager, returning "0" and logging at debug
 * level if the lookup throws.
 */
package com.heytap.common.manager

//<editor-fold desc="packageName">
internal class ApkInfoPackageNameClosure2(private val outer: ApkInfo) : () -> String {
  override fun invoke(): String {
    return try {
      outer.context.packageManager.getPackageInfo(outer.context.packageName, 0).packageName
    } catch (e: Throwable) {
      outer.logger?.d("Util", "getPackageName:$e")
      "0"
    }
  }
}
//</editor-fold>
