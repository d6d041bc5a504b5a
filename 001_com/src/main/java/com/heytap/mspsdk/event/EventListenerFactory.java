package com.heytap.mspsdk.event;

import com.heytap.mspsdk.proxy.ProxyRequest;

/**
 * <description>  创建{@link EventCallback} 的工厂类</description>
 */
public final class EventListenerFactory {

    /**
     * Calls getListener with a null request, so a provider must accept null here;
     * getDefaultListener is not used. A null provider throws NullPointerException.
     */
    public static EventCallback createDefaultListener(EventListenerProvider provider) {
        return provider.getListener(null);
    }

    /**
     * Asks the provider for the listener that matches the given request.
     */
    public static EventCallback createListener(EventListenerProvider provider,
            ProxyRequest proxyRequest) {
        return provider.getListener(proxyRequest);
    }

}
