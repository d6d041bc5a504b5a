package org.brivirel.launch;

/** The launch interceptors, as ClientInterceptorManager runs them. */
public final class ClientInterceptors {
    private ClientInterceptors() {
    }

    /** A launch interceptor. */
    public interface Interceptor extends ClientInterceptorManager.Interceptor2 {
    }
}
