/*
 * Immutable pair of a position id and an int, both fixed at construction.
 */
package com.ixtavio.mobad.bservice.watch;

public class UnexpectedShow {

    public final String posId;
    public final int num;

    public UnexpectedShow(String posId, int num) {
        this.posId = posId;
        this.num = num;
    }
}
