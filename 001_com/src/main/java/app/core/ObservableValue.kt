/*
 * Adds a readable current value of type T to ValueSource.
 */
package app.core

interface ObservableValue<T:Any?> : ValueSource<T>{
    val value: T
}
