package com.syvonix.lib.applet.model

/**
 * An applet's start info once opened: which applet (by id, or by code id for a trial version),
 * which version and type, at which store; mopQrCodeSign signs a trial start's info request; startParams is
 * the page it opens on.
 */
class StartAppletDecryptInfo(
    val appId: String?,
    val codeId: String?,
    val sequence: Int?,
    val type: String?,
    val apiServer: String?,
    val isFromManager: Boolean,
    val mopQrCodeSign: String?,
    /** The page the link starts on, when it names one. */
    @JvmField val startParams: StartParams? = null
)
