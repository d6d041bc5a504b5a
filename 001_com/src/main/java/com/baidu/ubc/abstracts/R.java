package com.baidu.ubc.abstracts;

/**
 * Resource wrapper class.
 */
public final class R {
    private R() {
    }

}
