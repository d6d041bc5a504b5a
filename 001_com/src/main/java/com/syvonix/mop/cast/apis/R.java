package com.syvonix.mop.cast.apis;

public final class R {

    private R() {
    }
}
