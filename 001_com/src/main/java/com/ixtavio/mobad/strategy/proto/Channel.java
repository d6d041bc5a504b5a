package com.ixtavio.mobad.strategy.proto;

/**
 * The ad networks a dispatch strategy hands positions to.
 */
public enum Channel {
    UNKNOWN,
    GDT,
    TT,
    KS
}
