package com.syvonix.mop.calendar;

public final class R {

    private R() {
    }
}
