package app.core;

/**
 * Options of the user-trace log manager: the app it logs for, where it writes and uploads, its
 * levels, and how it asks for the device's ids and reaches the network.
 */
public class DeviceIdProvider {
    private String appId;
    private String appName;
    private String cacheDir;
    private String serverUrl;
    private String tag;
    private int flags;
    private int interval;
    private int limit;
    private ImeiProvider callback;
    private IdProvider rule;
    private LogNetworkClient filter;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setCallback(ImeiProvider callback) {
        this.callback = callback;
    }

    public void setRule(IdProvider rule) {
        this.rule = rule;
    }

    public LogNetworkClient getFilter() {
        return filter;
    }

    public void setFilter(LogNetworkClient filter) {
        this.filter = filter;
    }

    public interface ImeiProvider {
        String getImei();
    }

    public interface IdProvider {
        String getGuid();

        String getOuid();

        String getDuid();
    }
}
