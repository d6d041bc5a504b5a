/*
 * Holds a package name and its signature string, parsed from a JSON object.
 */
package org.brivirel.model

import org.json.JSONException
import org.json.JSONObject

class PackageSign(
    val pkg: String,
    val sign: String
) {

    companion object {
        private const val PACKAGE_KEY = "package"
        private const val SIGN_KEY = "sign"

        /**
         * Returns null instead of throwing when either key is absent.
         */
        fun fromJson(jsonItem: JSONObject): PackageSign? {
            return try {
                val pkg = jsonItem.getString(PACKAGE_KEY)
                val sign = jsonItem.getString(SIGN_KEY)
                PackageSign(pkg, sign)
            } catch (e: JSONException) {
                null
            }
        }
    }
}
