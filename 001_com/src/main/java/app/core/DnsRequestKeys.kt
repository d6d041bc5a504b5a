package app.core

/** Keys of the flags that lookup interceptors leave on a [DnsRequest] for the ones after them. */
object DnsRequestKeys {
    /** The connection will use TLS. */
    const val SECURE = "secure"

    /** The host is on the http-dns white list. */
    const val IN_WHITE_LIST = "in_white_list"

    /** A GSLB command told this host to use the system resolver. */
    const val FORCE_LOCAL = "force_local"

    /** The unit set the addresses were picked for. */
    const val UNIT_SET = "unit_set"
}
