package com.baidu.cpu.booster.stats;

/**
 * Desc: Resource.
 */
public final class R {

    private R() {
    }
}
