package com.nearme.platform.cache;

public final class R {

    private R() {
    }

}
