package com.ixtavio.mobad.factory.params;

/**
 * Base params of the ad
 *
 */
public class AdParams {

    /**
     * Ad position ID
     */
    public final String posId;

    /**
     * Check timeout
     */
    public final int timeout;

    /**
     * Constructor
     * @param posId ad position ID
     * @param timeout check timeout
     */
    public AdParams(final String posId, final int timeout) {
        // Both fields are final and stored unchecked, so a null posId passes through to
        // subclasses.
        this.posId = posId;
        this.timeout = timeout;
    }
}
