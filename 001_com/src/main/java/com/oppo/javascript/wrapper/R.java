package com.oppo.javascript.wrapper;

public final class R {
    private R() {
    }
}
