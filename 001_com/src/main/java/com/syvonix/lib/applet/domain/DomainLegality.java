/*
 * Result of checking a domain: allowed, rejected by the blacklist, or absent from the permitted
 * list, with one predicate for each outcome.
 */
package com.syvonix.lib.applet.domain;

public enum  DomainLegality {
    LEGAL,
    ILLEGAL_IN_BLACKLIST,
    ILLEGAL_NOT_IN_DOMAIN_LIST;

    public final boolean isBlacklisted() {
        return this == ILLEGAL_IN_BLACKLIST;
    }

    public final boolean isLegal() {
        return this == LEGAL;
    }

    public final boolean isNotInDomainList() {
        return this == ILLEGAL_NOT_IN_DOMAIN_LIST;
    }
}
