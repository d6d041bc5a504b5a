package app.core

import kotlin.Unit
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty2
/**
 * Mutable property accessor property, bound to two receivers of the types [TReceiver1], [TReceiver2],
 * and one value of the type [TValue].
 */
interface Property3Mutable<TReceiver1, TReceiver2, TValue> : KProperty2<TReceiver1, TReceiver2, TValue>, KMutableProperty<TValue> {
    override val setter: Setter<TReceiver1, TReceiver2, TValue>

    /**
     * Assigns value for the given pair of receivers; setter exposes the same operation as a
     * function object.
     */
    fun set(receiver1: TReceiver1, receiver2: TReceiver2, value: TValue)

    /**
     * Represents the setter of a mutable property.
     */
    interface Setter<in TReceiver1, in TReceiver2, TValue> : KMutableProperty.Setter<TValue>, Function3<TReceiver1, TReceiver2, TValue, Unit>
}
