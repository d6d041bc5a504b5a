/*
 * Holds one response: status code, message, headers, raw body bytes, content length and a configs
 * map. Equality and hashing compare the body by its content rather than by array identity.
 */
package app.core.v100800

class TrackResponse2(
    val code : Int,
    val message : String?,
    header : LinkedHashMap<String, String?>,
    val body : ByteArray?,
    val contentLength : Long,
    configs : Map<String, Any?>
) {
    /**
     * The same map object is exposed through the read-only Map type; no copy is made.
     */
    val header : Map<String, String?> = header

    val configs : Map<String, Any?> = configs

    /**
     * Only an exact 200 counts as success, so 201 or 204 return false.
     */
    fun isSuccess(): Boolean {
        return code == 200
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TrackResponse2
        if (code != other.code) return false
        if (message != other.message) return false
        if (header != other.header) return false
        // The arrays are compared by content, because plain != on ByteArray would compare
        // identity. Two null bodies count as equal.
        if (!body.contentEquals(other.body)) return false
        if (contentLength != other.contentLength) return false
        return configs == other.configs
    }

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + message.hashCode()
        result = 31 * result + header.hashCode()
        // contentHashCode matches the content comparison in equals. A null body or a null message
        // contributes 0.
        result = 31 * result + body.contentHashCode()
        result = 31 * result + contentLength.hashCode()
        result = 31 * result + configs.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrackResponse(code=$code, message=$message, header=$header, body=${body.contentToString()}, contentLength=$contentLength, configs=$configs)"
    }


}
