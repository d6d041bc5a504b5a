/*
 * Interceptor that passes the chain's request on unchanged and returns the chain's response; it
 * also owns a list that starts empty.
 */
package app.core.v100800;

import java.util.ArrayList;

public final class ListHolder implements ChainInterceptor {

    public final ArrayList items = new ArrayList<>();

    public ListHolder() {
        this(0);
    }

    @Override
    public ChainResponse apply(InterceptorChain chain) {
        return chain.proceed(chain.request);
    }

    public ListHolder(int i) {
    }
}
