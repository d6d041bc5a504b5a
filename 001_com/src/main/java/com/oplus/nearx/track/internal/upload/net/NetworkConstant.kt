/*
 * Holds the shared string keys for upload request parameters, such as iv, app key, module id,
 * timestamp, nonce, sign and brand.
 */
package com.oplus.nearx.track.internal.upload.net

object NetworkConstant {

    internal const val KEY_IV = "iv"

    internal const val KEY_APP_KEY = "app_key"

    /**
     * The app id is sent under the key module_id.
     */
    internal const val KEY_APP_ID = "module_id"

    internal const val KEY_SDK_VERSION = "sdk_version"

    internal const val KEY_TIMESTAMP = "timestamp"

    internal const val KEY_NONCE = "nonce"

    internal const val KEY_SIGN = "sign"

    internal const val KEY_BRAND = "brand"

}
