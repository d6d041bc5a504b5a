package org.brivirel.bridge;

/**
 * Binding a java callback without a result to a js method.
 */
public interface JavaVoidCallback {
    /**
     * JSBridge registers this through reflection, taking the first public method named invoke.
     */
    void invoke(JSArray args);
}
