package app.core

object StringValidator {
    /** An IPv4 or IPv6 address literal (surrounding blanks ignored). */
    @JvmStatic
    fun isValid(ip: String?): Boolean {
        val value = ip?.trim() ?: return false
        return IpUtil.isNumericIp(value) || IpUtil.isIpLiteral(value)
    }
}
