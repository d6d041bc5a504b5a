/*
 * Mutable set of share settings built through chained setters. isValid checks that the fields the
 * chosen share type needs are filled, while the setters check nothing. The int shareType drives
 * validation, while the string mediaType is only stored and returned.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 分享参数
 */
public class ShareParams {
    // 目标url
    public String targetUrl;
    // 标题
    public String title;
    // 描述
    public String description;

    public String appName;

    // 摘要
    public String summary;

    public String appKey;

    // Application 的包名
    public String packageName;

    /**
     * Holds one of the TYPE_ constants below; isValid treats any other value like TYPE_NONE.
     */
    public int shareType;

    // 图片所在的路径
    public Uri imageUri;

    public String audioUrl;

    public static final int TYPE_NONE = 0;

    public static final int TYPE_WEB = 1;

    public static final int TYPE_IMAGE = 2;

    public static final int TYPE_AUDIO = 3;

    public static final int TYPE_VIDEO = 4;

    public String path;

    public String appId;
    public String source;
    public String mediaType;
    public boolean saveLocal;
    public boolean openSharePanel;

    /**
     * Each setter stores its value unchecked and returns this, so a request can be built in one
     * chain; validity is judged only later by isValid.
     */
    public ShareParams setSource(String source) {
        this.source = source;
        return this;
    }

    public ShareParams setMediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public ShareParams setShareType(int shareType) {
        this.shareType = shareType;
        return this;
    }

    public ShareParams setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareParams setDescription(String description) {
        this.description = description;
        return this;
    }

    public ShareParams setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public ShareParams setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public ShareParams setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * Returns false when a field the share type needs is null or empty. Image needs imageUri, web
     * needs appName, audio and video need appName, description and source, and none or unknown
     * types need appName and description. Example: a web share with appName "X" and no description
     * passes, but the same values with shareType 0 fail.
     */
    public final boolean isValid() {
        switch (shareType) {
            case TYPE_IMAGE:
                // An image share passes on imageUri alone, even with no app name.
                if (imageUri == null) {
                    return false;
                }
                break;
            case TYPE_WEB:
                if (TextUtils.isEmpty(appName)) {
                    return false;
                }
                break;
            case TYPE_AUDIO:
                // fall
            case TYPE_VIDEO:
                if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(description)
                        || TextUtils.isEmpty(source)) {
                    return false;
                }
                break;
            case TYPE_NONE:
                // fall
            default:
                if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(description)) {
                    return false;
                }
                break;
        }
        return true;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public boolean isOpenSharePanel() {
        return openSharePanel;
    }

    public boolean isSaveLocal() {
        return saveLocal;
    }

    public String getSource() {
        return source;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getMediaType() {
        return mediaType;
    }

    public int getShareType() {
        return shareType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAppName() {
        return appName;
    }

    public String getSummary() {
        return summary;
    }

    public String getPath() {
        return path;
    }

    public ShareParams setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public ShareParams setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public ShareParams setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public ShareParams setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
        return this;
    }

    public ShareParams setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    public ShareParams setOpenSharePanel(boolean openSharePanel) {
        this.openSharePanel = openSharePanel;
        return this;
    }

    public ShareParams setSaveLocal(boolean saveLocal) {
        this.saveLocal = saveLocal;
        return this;
    }
}
