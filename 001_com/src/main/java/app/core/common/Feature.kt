package app.core.common

/** Switches of the SDK's optional features (white-list reload at start, track V3). */
object Feature {
    @Volatile
    private var enabled = true

    @JvmStatic
    fun isEnabled(): Boolean = enabled

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
