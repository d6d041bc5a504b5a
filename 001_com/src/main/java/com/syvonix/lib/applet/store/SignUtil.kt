/*
 * Produces request signatures and content digests, using the SM digest when cryptType is "SM" and
 * HashUtil2 otherwise, and uppercasing the result with the default locale.
 */
package com.syvonix.lib.applet.store

import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.utils.HashUtil2
import com.syvonix.lib.applet.utils.SdkCoreUtils
import java.util.Locale

object SignUtil {

    @JvmStatic
    fun signParams(finAppStoreConfigJson: String, vararg params: String): String {
        val config = gSon.fromJson(finAppStoreConfigJson, FinStoreConfig::class.java)
        val sdkSecret = config.sdkSecret

        return sign(sdkSecret, config.cryptType, *params)
    }

    @JvmStatic
    fun sign(sdkSecret: String, encryptionType: String, vararg params: String): String {
        // Example: params "a=1" and "b=2" with secret s hash the string "a=1&b=2&secret=s". The
        // secret is appended only when the joined text lacks "&secret=".
        var result = params.joinToString("&")
        if (!result.contains("&secret=")) {
            result += "&secret=$sdkSecret"
        }
        return when (encryptionType) {
            "SM" -> SdkCoreUtils.Companion.getInstance().messageDigestBySM(result)
            else -> HashUtil2.hash(result)
        }.uppercase(Locale.getDefault())
    }

    @JvmStatic
    fun digestContent(finAppStoreConfigJson: String, content: String): String {
        // Unlike sign, the content is hashed as given, with no secret added.
        val encryptionType = gSon.fromJson(finAppStoreConfigJson, FinStoreConfig::class.java).cryptType
        return when (encryptionType) {
            "SM" -> SdkCoreUtils.Companion.getInstance().messageDigestBySM(content)
            else -> HashUtil2.hash(content)
        }.uppercase(Locale.getDefault())
    }

}
