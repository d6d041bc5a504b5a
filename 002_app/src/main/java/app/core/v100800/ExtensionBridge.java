package app.core.v100800;

/**
 * Contract for an extension: readiness and per-name enable checks, session setup with a listener,
 * config, named callbacks, lookups of data, hosts and raw responses, plus reset and release.
 */
public interface ExtensionBridge {

    boolean isReady();

    boolean isEnabled(String name);

    void reset();

    void initSession(String key, String value, String extra, com.heytap.httpdns.webkit.extension.api.c listener);

    void setConfig(Config config);

    void release();

    void registerCallback(String name, Callback2 callback);

    String fetchData(String key);

    String resolveHost(String host);

    String getRawResponse(String url);
}
