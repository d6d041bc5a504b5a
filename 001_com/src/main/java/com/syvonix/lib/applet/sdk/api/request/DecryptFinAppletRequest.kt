package com.syvonix.lib.applet.sdk.api.request

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.main.FinAppletInfoDecryptor

/**
 * A start from sealed applet info ([info], as a store QR code or the host hands it over); the
 * info is opened by the SDK core before the start goes on at the store it names. [qrCode] is the
 * code the info came from, null when it was handed over directly.
 */
class DecryptFinAppletRequest(val info: String, val qrCode: String?) : IFinAppletRequest() {
    override val type: Type
        get() = if (qrCode != null) Type.QRCODE else Type.REMOTE

    /** The applet's theme style, or null for the configured one. */
    var themeStyle: Int? = null

    /** The background colour of the applet's pages, or null for the applet's own. */
    var backgroundColorContent: Int? = null

    internal override fun toFinAppInfo(): FinAppInfo = super.toFinAppInfo().apply {
        themeStyle = this@DecryptFinAppletRequest.themeStyle
        backgroundColorContent = this@DecryptFinAppletRequest.backgroundColorContent
    }

    internal fun decryptWith(decryptor: FinAppletInfoDecryptor): FinAppletInfoDecryptor.Result =
        decryptor.decrypt(info)
}
