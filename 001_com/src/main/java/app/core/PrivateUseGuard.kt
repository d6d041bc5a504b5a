/*
 * Both methods ignore their argument and always throw UnsupportedOperationException, so every call
 * fails.
 */
package app.core

internal object PrivateUseGuard {
    fun throwPrivateUseFirst(obj: Any?) {
        throw UnsupportedOperationException("This function can only be used privately")
    }

    fun throwPrivateUseSecond(obj: Any?) {
        throw UnsupportedOperationException("This function can only be used privately")
    }
}
