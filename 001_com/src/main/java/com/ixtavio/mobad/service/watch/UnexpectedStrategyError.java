/*
 * Wraps a Throwable in a public final field so it can be passed along as a value.
 */
package com.ixtavio.mobad.service.watch;

public class UnexpectedStrategyError {
    public final Throwable mError;

    public UnexpectedStrategyError(Throwable error) {
        mError = error;
    }
}
