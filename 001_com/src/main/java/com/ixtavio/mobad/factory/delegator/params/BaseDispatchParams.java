package com.ixtavio.mobad.factory.delegator.params;

/**
 * base dispatch params
 *
 */
public class BaseDispatchParams {

    /**
     * Timeout of the checking
     */
    public final int timeout;

    /**
     * Constructor
     * @param timeout Timeout of the checking
     */
    public BaseDispatchParams(final int timeout) {
        // The value is stored as given, with no check for zero or negative values.
        this.timeout = timeout;
    }
}
