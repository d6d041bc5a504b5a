package com.ixtavio.mobad.factory.delegator.params;

/**
 * Params of the dispatch
 *
 */
public class PercentParams extends BaseDispatchParams {
    /**
     * Constructor
     * @param timeout the timeout of this checking
     */
    public PercentParams(final int timeout) {
        // Only the timeout is carried, so this is a BaseDispatchParams under a distinct type.
        super(timeout);
    }
}
