package app.core;

import android.net.Uri;

/**
 * What a page asks a share handler to share, and the app it shares for (its package, name and the platform's app
 * id): media type 2 is an image, 3 and 4 audio, any other a link.
 */
public class ShareRequest {
    public String appId;
    public String packageName;
    public String appName;
    public int mediaType;
    public String title;
    public String summary;
    public String targetUrl;
    public String audioUrl;
    public Uri imageUri;

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
