package app.core.v100800;

/**
 * The statistics info of one app package (AppInfoCache's entries); any field may be null.
 */
public final class TextFields {
    public String name;

    public String packageName;

    public String appId;

    public String versionId;

    public String appCode;
}
