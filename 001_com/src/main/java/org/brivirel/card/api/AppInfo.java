package org.brivirel.card.api;

/** What the card engine tells its host about an installed card package. */
public class AppInfo {
    public final String packageName;
    public final String name;
    public final String versionName;
    public final int versionCode;
    public final int minPlatformVersion;

    public AppInfo(String packageName, String name, String versionName, int versionCode,
                   int minPlatformVersion) {
        this.packageName = packageName;
        this.name = name;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.minPlatformVersion = minPlatformVersion;
    }
}
