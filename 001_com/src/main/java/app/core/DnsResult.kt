package app.core

/** The outcome of a lookup for the reports: a status code, a detail, a message and the time it took. */
class DnsResult @JvmOverloads constructor(
    val statusCode: Int,
    val message: String = "",
    val cost: Long? = null,
    val detail: String = ""
) {
    fun status(): Int = statusCode

    fun detail(): String = detail

    fun message(): String = message

    override fun toString(): String = "DnsResult(status=$statusCode, message=$message, cost=$cost, detail=$detail)"
}
