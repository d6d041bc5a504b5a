package com.heytap.nearx.tangramconfig.stat

object Const {
    /**
     * An http(s) or ftp url, or a bare host name with at least one dot.
     */
    @JvmField
    val URL_REGEX =
        Regex("((http|ftp|https)://)?[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-.,@?^=%&:/~+#]*[\\w\\-@?^=%&/~+#])?")
}
