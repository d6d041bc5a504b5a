/*
 * Contract for reporting network-monitor events, errors and status codes, exposing the current
 * status code and network type plus a shared tag and module name.
 */
package app.core;

public interface NetworkReporter {
    void reportEvent(String subModuleName, String moduleNeme, String category, String label);

    void reportError(String category, String label);

    void reportStatus(String subModuleName, String moduleNeme, String category, int statusCode);

    public static final String REPORT_TAG = "NetworkReport";
    public static final String MODULE_NAME = "network_monitor";

    int getStatusCode();
    abstract String getNetworkType();

}
