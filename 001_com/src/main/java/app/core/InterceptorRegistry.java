package app.core;

/**
 * Launch checks that game SDK clients add to their interceptor chain.
 */
public class InterceptorRegistry {

    public interface Interceptor extends LaunchInterceptorChain.Interceptor {
    }
}
