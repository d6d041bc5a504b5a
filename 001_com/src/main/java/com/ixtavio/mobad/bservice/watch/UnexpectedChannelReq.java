/*
 * Immutable carrier of one position id, fixed at construction.
 */
package com.ixtavio.mobad.bservice.watch;

public class UnexpectedChannelReq {

    public final String mPosId;

    public UnexpectedChannelReq(String posId) {
        mPosId = posId;
    }
}
