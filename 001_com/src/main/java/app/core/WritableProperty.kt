/*
 * Mutable one-receiver property type whose setter can also be called as a (receiver, value)
 * function.
 */
package app.core

import kotlin.Unit
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty1
interface WritableProperty<T:Any?,V:Any?> : KProperty1<T, V>,KMutableProperty<V>{
    override val setter: Setter<T, V>

    fun set(receiver: T, value:V)

    interface Setter<in T,V>: KMutableProperty.Setter<V>, (T, V) -> Unit
}
