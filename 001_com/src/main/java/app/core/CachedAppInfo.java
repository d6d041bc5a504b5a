package app.core;

import android.text.TextUtils;

/**
 * One row of the local sub-package table (keyed by package and path) as AppInfoCache keeps it.
 */
public class CachedAppInfo {
    private String pkgName;
    private String path;
    private long id;
    private int versionCode;
    private int minInstantVersion;
    private int type;
    private long launchTimestamp;

    /** The row an installed card leaves: its key, id and versions from the server's information. */
    public static CachedAppInfo from(CardRuntimeInfo runtimeInfo) {
        CachedAppInfo info = new CachedAppInfo();
        info.pkgName = runtimeInfo.getPackageName();
        info.path = runtimeInfo.getCardPath();
        info.id = runtimeInfo.getId();
        info.versionCode = runtimeInfo.getVersionCode();
        info.minInstantVersion = runtimeInfo.getMinInstantVersion();
        return info;
    }

    public String getPkgName() { return pkgName; }
    public void setPkgName(String pkgName) { this.pkgName = pkgName; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public int getMinInstantVersion() { return minInstantVersion; }
    public void setMinInstantVersion(int minInstantVersion) { this.minInstantVersion = minInstantVersion; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public long getLaunchTimestamp() { return launchTimestamp; }
    public void setLaunchTimestamp(long launchTimestamp) { this.launchTimestamp = launchTimestamp; }

    /** Installing a card stores its install type (3 from the network, 6 built in); an empty row has none. */
    public boolean isInstalled() {
        return type > 0;
    }

    /** A row can be stored only with its key (package, path) and a version, as LocalAppInfo needs one. */
    public boolean isInfoValid() {
        return !TextUtils.isEmpty(pkgName) && path != null && versionCode > 0;
    }

    /**
     * As LocalAppInfo.needsUpdate for an app: a valid row whose card the server's information (AppStateManager)
     * holds in a newer, compatible version that is not offline. A card the server has not described yet needs none.
     */
    public boolean isUpdate() {
        if (!isInfoValid()) {
            return false;
        }
        CardRuntimeInfo remote = AppStateManager.getInstance().getCardRuntimeInfo(pkgName, path);
        return remote.isInfoValid() && !remote.isIncompatible() && !remote.isOffline()
                && remote.getVersionCode() > versionCode;
    }
}
