package com.oplus.web.container.safe.model;

/**
 * How far a page's host is trusted: an executor declares the lowest level that may call it
 * ({@link SecurityLevelExecutor}), and a host whitelist entry carries the level it is given.
 */
public enum HostSecurityLevel {
    NONE(0),
    LOW(1),
    MEDIUM(2),
    HIGH(3);

    public final int value;

    HostSecurityLevel(int value) {
        this.value = value;
    }
}
