/*
 * Global SDK credentials that setCredentials copies into TrackExtUtils, clearing its cached value
 * so it picks up the new pair.
 */
package app.core.v100800;

import java.util.Objects;

public final class CredentialsHolder {
    public static String sdkId = "YOUR_APP_ID";
    public static String sdkKey = "YOUR_APP_KEY";
    public static boolean initialized;

    public static void setCredentials(String sdkId, String sdkKey) {
        // Returns early only when initialized is set and both values match the stored ones.
        if (initialized && Objects.equals(CredentialsHolder.sdkId, sdkId) && Objects.equals(CredentialsHolder.sdkKey, sdkKey)) {
            return;
        }
        CredentialsHolder.sdkId = sdkId;
        CredentialsHolder.sdkKey = sdkKey;
        TrackExtUtils.appKey = sdkKey;
        TrackExtUtils.appId = sdkId;
        TrackExtUtils.cached = null;
    }
}
