package app.core

/** Entries picked by a filter and whether they are only the expired ones. */
class FilterResult<T> {
    private var items: List<T>? = null
    private var expired = false

    fun items(): List<T>? = items

    fun setItems(items: List<T>?) {
        this.items = items
    }

    fun isExpired(): Boolean = expired

    fun setExpired(expired: Boolean) {
        this.expired = expired
    }

    override fun toString(): String = "FilterResult(expired=$expired, size=${items?.size})"
}
