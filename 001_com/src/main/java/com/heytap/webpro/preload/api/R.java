package com.heytap.webpro.preload.api;

public final class R {
    private R() {
    }
}
