package app.core

/** A request's proxy options: an on/off switch, off until set; a merge leaves them as they are. */
class ProxyOptions {
    private var enabled = false

    fun isEnabled(): Boolean = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
