/*
 * Thin wrappers that forward SM2 decryption, SM2 key lookup and message digesting to the
 * SdkCoreUtils singleton and return its results unchanged.
 */
package com.syvonix.lib.applet.utils

object LicenseServiceUtils {

    fun decodeBySM2(data: String, base64PrivateKey: String): String? {
        val decodeBySM2 = SdkCoreUtils.getInstance().decodeBySM2(data, base64PrivateKey)
        return decodeBySM2
    }

    fun getSM2Key(): Map<String, String> {
        return SdkCoreUtils.getInstance().sM2Key
    }

    fun messageDigestSha256(data: String): String {
        return SdkCoreUtils.getInstance().messageDigestBySHA(data)
    }
}
