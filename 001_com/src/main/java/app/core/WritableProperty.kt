package app.core

import kotlin.Unit
interface WritableProperty<in T:Any?,V:Any?> : ReadableProperty<T, V>,PropertySetter<V>{
    override val setter: Setter<T, V>

    /**
     * Writes value for the given receiver.
     */
    fun set(receiver: T, value:V)

    interface Setter<in T,in V>: SetterFunction<V>, (T, V) -> Unit
}
