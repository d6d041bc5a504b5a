// The SDK key check (licence rule): it always refuses; no key is made and nothing passes it.
package com.syvonix.lib.applet.core.verify.runtime

import android.content.Context
import com.syvonix.lib.applet.client.FinStoreConfig

/** Checks a store's SDK key when the SDK starts an applet and before an offline start. */
object RuntimeVerifier {

    fun verifyInit(context: Context, finStoreConfig: FinStoreConfig, initConfigVerifyHandler: String?, finkey: String?): Boolean = false

    fun verifyOfflineKey(context: Context, finStoreConfig: FinStoreConfig, initConfigVerifyHandler: String?, finkey: String?): Boolean = false
}
