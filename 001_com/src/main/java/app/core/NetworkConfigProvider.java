package app.core;

/**
 * What a network config hands out (NetworkConfig): its HTTP factory, downloader, listener and interceptor.
 */
public interface NetworkConfigProvider {

    HttpFactory getHttpFactory();

    Downloader getDownloader();

    Listener getListener();

    Interceptor getInterceptor();

    /** A network config's listener; nothing in the tree calls a member of it. */
    interface Listener {
    }

    /** A network config's interceptor; nothing in the tree calls a member of it. */
    interface Interceptor {
    }
}
