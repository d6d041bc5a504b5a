/*
 * Registers and reads a UserAgentProvider component on a HeyCenter; setDefaultUserAgent installs
 * one returning a fixed string, which getUserAgent returns, or null when absent.
 */
@file:Suppress("unused")
@file:JvmName("UserAgentSupport")

package app.core

import com.heytap.nearx.taphttp.core.HeyCenter

fun getUserAgent(heyCenter: HeyCenter?): String? {
    return heyCenter?.getComponent(UserAgentProvider::class.java)?.userAgent()
}

fun HeyCenter.setDefaultUserAgent(
    userAgent: String
) {
    regComponent(UserAgentProvider::class.java, object : UserAgentProvider {

        override fun userAgent(): String = userAgent

    })
}
