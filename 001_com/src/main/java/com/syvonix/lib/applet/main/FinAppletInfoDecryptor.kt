package com.syvonix.lib.applet.main

import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.parseQrCode
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.model.StartAppletDecryptInfo
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.sdk.model.StartAppletDecryptRequest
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

    /** Set by release(): answers that come in later are dropped. */
    @Volatile
    private var released = false

    /**
     * A scanned code (scanCode's URL result): the stores of [config] are asked what it stands for and their sealed
     * answer is opened; [callback] gets the start info, or the stores' or the decrypt error.
     */
    fun decrypt(context: Context, config: FinAppConfig?, qrCode: String, callback: FinSimpleCallback<StartAppletDecryptInfo>) {
        parseQrCode(context, qrCode, config?.finStoreConfigs, object : FinSimpleCallback<StartAppletDecryptRequest>() {
            override fun onSuccess(result: StartAppletDecryptRequest) {
                if (released) return
                val opened = decrypt(result.info)
                val info = opened.decryptInfo
                if (info != null) {
                    callback.onSuccess(info)
                } else {
                    callback.onError(opened.errorCode ?: -1, opened.errorMessageRes?.let { context.getString(it) })
                }
            }

            override fun onError(code: Int, error: String?) {
                if (!released) callback.onError(code, error)
            }
        })
    }

    /** The scanning page is gone: pending answers are dropped. */
    fun release() {
        released = true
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
