/*
 * Shared area codes and key names used within this package.
 */
package com.heytap.nearx.tangramconfig

internal const val GN = "CN"
internal const val OC = "OC"
internal const val AREA_HOST = "areaHost"
internal const val COUNTRY_CODE = "countryCode"
