/*
 * Mutable holder of public fields with no logic, plus two string constants for type values.
 */
package app.core;

import android.net.Uri;

public class FloatWindowParams {
    public static final String TYPE_DEFAULT = "default";
    public static final String TYPE_COUNTDOWN = "countdown";
    public String type;
    public int countdown;
    public long duration;
    public String countdownSuffix;
    public String content;
    public Uri iconUrl;
    public String destPkg;
    public boolean isOneStackLauncher;
}
