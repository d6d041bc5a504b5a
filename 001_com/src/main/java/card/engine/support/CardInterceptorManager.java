package card.engine.support;

import com.nearme.instant.xcard.IInterceptor;

/**
 * Holds the host's card router interceptor.
 */
public final class CardInterceptorManager {
    private static volatile IInterceptor sInterceptor;

    private CardInterceptorManager() {
    }

    public static void setInterceptor(IInterceptor interceptor) {
        sInterceptor = interceptor;
    }
}
