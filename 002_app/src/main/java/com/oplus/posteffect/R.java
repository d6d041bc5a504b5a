package com.oplus.posteffect;

public final class R {
    private R() {
    }
}
