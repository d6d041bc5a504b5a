/*
 * Immutable pair of a position id and an int state, both fixed at construction.
 */
package com.ixtavio.mobad.bservice.watch;

public class UnexpectedState {

    public final String posId;
    public final int state;

    public UnexpectedState(String posId, int state) {
        this.posId = posId;
        this.state = state;
    }
}
