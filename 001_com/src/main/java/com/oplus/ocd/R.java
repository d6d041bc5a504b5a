package com.oplus.ocd;

public final class R {
    private R() {
    }
}
