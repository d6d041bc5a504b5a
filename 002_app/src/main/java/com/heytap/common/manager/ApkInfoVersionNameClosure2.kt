/*
 * Returns the app's own versionName. It keeps the default "0" when the lookup throws or the
 * package reports a null versionName.
 */
package com.heytap.common.manager

internal class ApkInfoVersionNameClosure2(private val outer: ApkInfo) : () -> String {
  override fun invoke(): String {
    val packageManager = outer.context.packageManager
    var versionName = "0"
    try {
      versionName = packageManager.getPackageInfo(outer.context.packageName, 0)
        .versionName ?: versionName
    } catch (ignored: Throwable) {

    }
    return versionName
  }
}
