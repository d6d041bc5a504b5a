package com.heytap.market.external.api.book.bean;

/**
 * A booking's status as the app store reports it; index() is the number a page gets as bookStatus.
 */
public enum ExtBookStatus {
    UNBOOKED;

    public int index() {
        return ordinal();
    }
}
