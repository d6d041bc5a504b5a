/*
 * Supplies one fixed upgrade server address; the getter returns its own literal, so both copies
 * must be kept in step.
 */
package app.core;

public class UpgradeConfig {
    public static final String UPGRADE_URL = "https://update-server.example";
    public static String getUpgradeUrl() {
        return "https://update-server.example";
    }
}
