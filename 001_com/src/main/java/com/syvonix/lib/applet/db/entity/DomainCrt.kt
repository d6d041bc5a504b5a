package com.syvonix.lib.applet.db.entity

/**
 * A business domain's certificate as the store hands it to an applet: [crt] is the certificate
 * text (sealed when stored, opened by the SDK core before use), [expired] marks a lapsed one.
 */
data class DomainCrt(
    val appId: String,
    var domain: String,
    var crt: String?,
    val expired: Boolean
) {
    fun deepCopy(): DomainCrt = copy()
}
