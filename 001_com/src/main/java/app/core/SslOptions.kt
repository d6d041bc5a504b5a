package app.core

/** A request's ssl options: the current value and a secondary one, each carried over by a merge. */
class SslOptions(private var value: Int) {
    // chosen here: the secondary value starts at 0, like the current one of every attach info
    private var secondary: Int = 0

    fun current(): Int = value

    fun update(value: Int) {
        this.value = value
    }

    fun secondary(): Int = secondary

    fun updateSecondary(value: Int) {
        secondary = value
    }
}
