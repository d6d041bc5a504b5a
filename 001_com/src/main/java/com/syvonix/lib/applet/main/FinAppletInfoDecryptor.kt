package com.syvonix.lib.applet.main

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.model.StartAppletDecryptInfo
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.utils.SdkCoreUtils

/**
 * Opens sealed applet start info with the SDK core; info the core cannot open, or that does not
 * read as start info, is a failure with the decrypt-failed message.
 */
class FinAppletInfoDecryptor(private val finAppConfig: FinAppConfig?) {

    class Result(
        val decryptInfo: StartAppletDecryptInfo?,
        val errorCode: Int? = null,
        val errorMessageRes: Int? = null
    ) {
        val isSuccess: Boolean
            get() = decryptInfo != null
    }

    fun decrypt(info: String): Result {
        val json = try {
            SdkCoreUtils.getInstance().decodeContentBySM(info)
        } catch (e: Exception) {
            null
        }
        val decryptInfo = try {
            json?.takeIf { it.isNotBlank() }?.let { gSon.fromJson(it, StartAppletDecryptInfo::class.java) }
        } catch (e: Exception) {
            null
        }
        return decryptInfo?.let { Result(it) }
            ?: Result(null, null, R.string.fin_applet_error_code_applet_info_decrypt_failed)
    }
}
