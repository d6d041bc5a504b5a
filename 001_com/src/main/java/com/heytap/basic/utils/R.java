package com.heytap.basic.utils;

public final class R {
    private R() {
    }
}
