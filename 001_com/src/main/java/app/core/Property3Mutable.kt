package app.core

import kotlin.Unit
/**
 * Mutable property accessor property, bound to two receivers of the types [TReceiver1], [TReceiver2],
 * and one value of the type [TValue].
 */
interface Property3Mutable<in TReceiver1, in TReceiver2, TValue> : Property3<TReceiver1, TReceiver2, TValue>, PropertySetter<TValue> {
    val setter: Setter<TReceiver1, TReceiver2, TValue>

    /**
     * Assigns value for the given pair of receivers; setter exposes the same operation as a
     * function object.
     */
    fun set(receiver1: TReceiver1, receiver2: TReceiver2, value: TValue)

    /**
     * Represents the setter of a mutable property.
     */
    interface Setter<in TReceiver1, in TReceiver2, in TValue> : PropertySetter.SetterFunction<TValue>, FoldOperation<TReceiver1, TReceiver2, TValue, Unit>
}
