package com.syvonix.lib.applet.sdk.model

/**
 * What a store QR code stands for: the applet's start info, still sealed by the SDK core.
 */
class StartAppletDecryptRequest(val info: String)
