package card.engine.support;

import okhttp3.Interceptor;

/**
 * Stands in for the absent card engine's request interceptor factory: its interceptor hands each
 * request on unchanged (the engine's request signing is not in the tree; an okhttp interceptor
 * is chosen here as the type).
 */
public final class InterceptorFactory {
    private static final InterceptorFactory INSTANCE = new InterceptorFactory();

    public static InterceptorFactory getInstance() {
        return INSTANCE;
    }

    public Interceptor createInterceptor() {
        return chain -> chain.proceed(chain.request());
    }
}
