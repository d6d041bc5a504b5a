/*
 * Bundles a dispatch rank with the inherited timeout; both are stored exactly as given, with no
 * range check.
 */
package com.ixtavio.mobad.factory.delegator.params;

/**
 * Params of the dispatch
 *
 */
public class RankParams extends BaseDispatchParams {
    /**
     * Dispatch rank
     */
    public final int dispatch;

    public RankParams(final int dispatch, final int timeout) {
        super(timeout);

        this.dispatch = dispatch;
    }


}
