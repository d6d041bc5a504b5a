/*
 * Factory function that returns a new RefreshTokenApi on each invocation.
 */
package com.calnotec

/**
 * Creates a RefreshTokenApi
 */
internal object YFactory : Function0<RefreshTokenApi> {
    override fun invoke(): RefreshTokenApi {
        return RefreshTokenApi()
    }
}
