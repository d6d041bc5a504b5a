package app.core.v100800

object NumberUtils {
    /** The string's whole-number value; null when it is not one. */
    @JvmStatic
    fun parseIntOrNull(value: String): Int? = value.trim().toIntOrNull()
}
