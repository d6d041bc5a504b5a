package com.syvonix.lib.applet.sdk.model

/**
 * The store's answer to a WeChat QR code, handed unchanged to the host app's callback.
 */
class ParsedAppletInfo
