package app.core;

/**
 * The OAPS download client's settings (DownloadApi.init, DownloadCacheManager, QueryParamBuilder): the caller's key
 * and secret for the store, and the request flags the client reads; a flag nobody sets keeps its default.
 */
public class DownloadApiConfig {
    private String key;
    private String secret;
    private String channel;
    private String tag;
    private String source;
    private String subject;
    private int count = 2;
    private boolean flagged = true;
    private boolean versioned;
    private boolean version3;
    private boolean authToken;

    public DownloadApiConfig setKey(String key) {
        this.key = key;
        return this;
    }

    public DownloadApiConfig setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public void setAuthToken(boolean authToken) {
        this.authToken = authToken;
    }

    public DownloadApiConfig setAuthEnabled(boolean authEnabled) {
        setAuthToken(authEnabled);
        return this;
    }

    /** The client's debug log (OapsLogger), as DownloadApi.setDebugEnabled sets it. */
    public DownloadApiConfig setDebug(boolean debug) {
        OapsLogger.setDebug(debug);
        return this;
    }

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }

    public String getChannel() {
        return channel;
    }

    public String getTag() {
        return tag;
    }

    public String getSource() {
        return source;
    }

    public String getSubject() {
        return subject;
    }

    public int getCount() {
        return count;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isVersioned() {
        return versioned;
    }

    public boolean isVersion3() {
        return version3;
    }

    public boolean isAuthToken() {
        return authToken;
    }

    @Override
    public String toString() {
        return "DownloadApiConfig{key=" + key + ", channel=" + channel + ", tag=" + tag + ", authToken=" + authToken + "}";
    }
}
