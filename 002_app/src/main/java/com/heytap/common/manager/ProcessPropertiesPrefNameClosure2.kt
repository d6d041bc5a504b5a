/*
 * Builds a preferences name from a fixed prefix and the app id suffix. When a process flag exists,
 * it appends an underscore and that flag.
 */
package com.heytap.common.manager

internal class ProcessPropertiesPrefNameClosure2(
  private val outer: ProcessProperties,
  private val appIdSuffix: String
) : () -> String {
  override fun invoke(): String {
    return if (outer.buildProcessFlag() != null) {
      "pref_net_okhttp_v2" + appIdSuffix + "_" + outer.buildProcessFlag()
    } else {
      "pref_net_okhttp_v2" + appIdSuffix
    }
  }
}
