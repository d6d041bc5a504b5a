package com.oplus.nearx.track.internal.utils

import java.util.regex.Pattern

/**
 * Address literal patterns: a dotted IPv4 address, and an IPv6 address in full or `::` compressed
 * form.
 */
object IpPattern {

    @JvmField
    val PATTERN: Pattern =
        Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")

    @JvmField
    val IPV6PATTERN: Pattern = Pattern.compile(
        "^(([0-9A-Fa-f]{1,4}:){7}[0-9A-Fa-f]{1,4}" +
            "|(([0-9A-Fa-f]{1,4}:){0,6}[0-9A-Fa-f]{1,4})?::(([0-9A-Fa-f]{1,4}:){0,6}[0-9A-Fa-f]{1,4})?)$"
    )
}
