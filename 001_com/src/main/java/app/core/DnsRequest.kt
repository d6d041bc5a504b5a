/*
 * Data class naming a DNS lookup, plus a private bag of typed extra params. The params are
 * declared outside the constructor, so equals, hashCode and copy ignore them, and a copy starts
 * with an empty map.
 */
package app.core

data class DnsRequest(
    val id: String = "",
    val dnsIndex: DnsIndex,
    val url: String = "",
    var isHttpRetry: Boolean = false
) {
    private val params = mutableMapOf<String, Any>()

    fun getStringParam(key: String, default: String): String {
        // A missing key and a value of another type, such as a Boolean stored under this key, both
        // yield default.
        return params[key] as? String ?: default
    }

    fun putString(key: String, value: String) {
        this.params[key] = value
    }

    fun putBoolean(key: String, value: Boolean) {
        this.params[key] = value
    }

    fun getBooleanParam(key: String, default: Boolean): Boolean {
        return params[key] as? Boolean ?: default
    }
}
