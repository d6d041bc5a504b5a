package app.core

/**
 * The http-dns servers: their domain and fallback addresses per environment, and the paths the client
 * calls on them.
 */
object ServerHost {
    const val RELEASE_HOST = "https://httpdns.heytap.example"
    const val TEST_HOST = "https://httpdns-test.heytap.example"

    /** Addresses tried when the domain itself cannot be reached; none are known for this build. */
    @JvmStatic
    fun fallbackIps(env: DnsEnv?): List<String> = emptyList()

    @JvmStatic
    fun domain(env: DnsEnv?): String = if (env == null || env.isRelease) RELEASE_HOST else TEST_HOST

    enum class Paths(private val path: String) {
        /** Unit set and address list of one host. */
        COMBINE("/v2/getDnList"),
        /** The hosts http-dns serves (the white list). */
        WHITE_LIST("/v2/getDomainWhiteList"),
        /** The server hosts themselves. */
        SERVER_LIST("/v2/getServerList"),
        /** All-net http-dns lookup. */
        ALLNET("/d");

        fun path(): String = path

        fun url(): String = path
    }
}

/** A header name and value sent with every request to the http-dns servers. */
class HeaderPair(private val key: String, private val value: String) {
    fun key(): String = key

    fun value(): String = value
}

/** The GSLB marker header of requests to the http-dns servers. */
object RequestHeader {
    @JvmField
    val Mark = HeaderPair("TAP-GSLB-MARK", "1")
}

/** Where the server-host list is fetched. */
object ServerHostUrls {
    object Builder {
        @JvmField
        val SERVER_LIST = ServerHost.Paths.SERVER_LIST

        @JvmStatic
        fun baseUrl(env: DnsEnv?): String = ServerHost.domain(env)
    }

    object Header {
        @JvmField
        val DEFAULT = RequestHeader.Mark
    }
}

/** The all-net lookup path. */
object ServerPaths {
    object Holder {
        @JvmField
        val instance = ServerHost.Paths.ALLNET
    }
}
