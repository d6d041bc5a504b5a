package app.core

/** A request's tcp options, kept as one value that a merge carries over. */
class TcpOptions(private var value: Int) {
    fun current(): Int = value

    fun update(value: Int) {
        this.value = value
    }
}
