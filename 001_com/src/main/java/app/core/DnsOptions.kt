package app.core

/** A request's dns options, kept as one value that a merge carries over. */
class DnsOptions(private var value: Int) {
    fun current(): Int = value

    fun update(value: Int) {
        this.value = value
    }
}
