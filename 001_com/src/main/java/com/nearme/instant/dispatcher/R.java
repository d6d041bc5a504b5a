package com.nearme.instant.dispatcher;

public final class R {

    private R() {

    }
}
