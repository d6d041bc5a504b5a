package com.oplus.assistantscreen.subscribe;

public final class R {
    private R() {}
}
