package com.nearme.play.context;

public final class R {
    private R() {
    }
}
