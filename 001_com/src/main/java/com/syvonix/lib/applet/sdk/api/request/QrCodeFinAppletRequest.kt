package com.syvonix.lib.applet.sdk.api.request

/**
 * Request of type QRCODE: an applet named by a store QR code. The code is looked up at the
 * configured stores; the start goes on as a [DecryptFinAppletRequest] for the info found, with the
 * options set here.
 */
class QrCodeFinAppletRequest(val qrCode: String) : IFinAppletRequest() {
    override val type: Type
        get() = Type.QRCODE

    /** The applet's theme style as a number, or null for the configured one. */
    var themeStyle: String? = null

    /** The background colour of the applet's pages as a number, or null for the applet's own. */
    var backgroundColorContent: String? = null
}
