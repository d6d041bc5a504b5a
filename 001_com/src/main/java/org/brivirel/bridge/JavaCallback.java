package org.brivirel.bridge;

/**
 * Binding java Callback with a js method.
 */
public interface JavaCallback {
    /**
     * JSBridge registers this through reflection, taking the first public method named invoke.
     */
    Object invoke(JSArray args);
}
