package app.core

/**
 * Null-safe value helpers of the http-dns SDK: a missing string becomes "", a missing number 0.
 * [encode] does not escape anything; it only makes a nullable string safe to concatenate or store.
 */
object UrlEncoder {
    @JvmStatic
    fun encode(value: String?): String = value ?: ""

    @JvmStatic
    fun stringValue(value: String?): String = value ?: ""

    @JvmStatic
    fun intValue(value: Int?): Int = value ?: 0

    @JvmStatic
    fun orZero(value: Int?): Int = value ?: 0

    @JvmStatic
    fun orDefault(value: Long?): Long = value ?: 0L

    /** Digits after trimming, else 0. */
    @JvmStatic
    fun parseInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0
}
