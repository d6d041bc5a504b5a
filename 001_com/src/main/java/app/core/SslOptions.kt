package app.core

/**
 * A request's ssl options: an on/off switch, a level (the value it is made with) and a secondary value;
 * a merge carries the level and the secondary value over.
 */
class SslOptions(private var value: Int) {
    private var enabled = false

    // chosen here: the secondary value starts at 0, like the level of every attach info
    private var secondary: Int = 0

    fun isEnabled(): Boolean = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun level(): Int = value

    fun setLevel(level: Int) {
        value = level
    }

    fun current(): Int = value

    fun update(value: Int) {
        this.value = value
    }

    fun secondary(): Int = secondary

    fun updateSecondary(value: Int) {
        secondary = value
    }
}
