package app.core

/** The IPv6 switcher: on or off, and the cloud config code of its host strategies. */
class Ipv6Config @JvmOverloads constructor(
    val useIpv6Switcher: Boolean = false,
    val ipv6ConfigCodeValue: String = ""
)
