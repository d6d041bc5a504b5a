/*
 * Holds IPv6 settings: a switcher flag, a config id and code, and two deprecated strings that
 * default to empty.
 */
package app.core

data class IPv6Config @JvmOverloads constructor(
    var useIpv6Switcher: Boolean,
    var ipv6ConfigId: Long = 0, //配置的ID
    @Deprecated("should not set channelId here")
    val channelId: String = "",
    @Deprecated("should not set buildNumber here")
    val buildNumber: String = "",
    var ipv6ConfigCode: String = "",
)
