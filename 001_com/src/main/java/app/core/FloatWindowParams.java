package app.core;

import android.net.Uri;

/**
 * Plain data holder for a floating window; type values are "default" or "countdown".
 */
public class FloatWindowParams {
    public static final String TYPE_DEFAULT = "default";
    public static final String TYPE_COUNTDOWN = "countdown";
    public String title;
    public String category;
    public boolean enabled;
    public Uri iconUri;
    public long endTime;
    public long startTime;
    public String description;
    public String summary;
}
