/*
 * Holds one shared ProxyResult constant; the private constructor blocks instantiation.
 */
package com.heytap.mspsdk.proxy;

public final class ProxyConstants {
    public static final ProxyResult EMPTY_RESULT = new ProxyResult(0);

    private ProxyConstants() {
    }
}
