package app.core

/** A unit of work that runs at once on the calling thread and gives its result. */
interface Task<T> {
    fun execute(): T
}
