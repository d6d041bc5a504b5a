package org.brivirel.launch;

/** The launch interceptors, as ClientInterceptorManager runs them. */
public final class a_2 {
    private a_2() {
    }

    /** A launch interceptor. */
    public interface c extends ClientInterceptorManager.Interceptor2 {
    }
}
