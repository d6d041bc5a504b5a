package com.syvonix.lib.applet.rest.model

/**
 * The store's (decrypted) answer to a DomainCrtReq: each domain with its certificate; a blank
 * certificate means the domain was removed.
 */
data class DomainCrtListResp(val domains: List<Item>?) {

    data class Item(val domain: String?, val crt: String?, val expired: Boolean?)
}
