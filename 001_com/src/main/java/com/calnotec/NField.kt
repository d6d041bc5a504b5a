/*
 * Factory function that returns a new TokenHolder on each invocation.
 */
package com.calnotec

/**
 * Creates a TokenHolder
 */
internal object NField : Function0<TokenHolder> {
    override fun invoke(): TokenHolder {
        return TokenHolder()
    }
}
