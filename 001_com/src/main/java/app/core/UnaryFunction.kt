/*
 * Declares a function type with one typed parameter that returns R.
 */
package app.core

interface UnaryFunction<P1, R> : Function<R> {
    fun invoke(p1: P1): R
}
