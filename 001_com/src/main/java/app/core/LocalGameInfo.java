package app.core;

import android.text.TextUtils;

import com.nearme.instant.game.rpk.info.inter.ILocalInfo;

/**
 * One row of the local game table: what is installed on this device for a package and how it was
 * last launched. The row is keyed by pkg; vid is the installed version id, 0 while nothing is
 * installed.
 */
public class LocalGameInfo implements ILocalInfo {

    private String pkg;
    private long vid;
    private long lts;
    private String name;
    private String icon;
    private int type;
    private int hideFromHistory;
    private String launchUri;
    private int urlEnable;
    private String sourcePkg;
    private long count;
    private int webgl;
    private int subVersion;

    public LocalGameInfo() {
    }

    @Override
    public String getPkg() {
        return pkg;
    }

    @Override
    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    /**
     * Valid once it names a package and holds an installed version.
     */
    @Override
    public boolean isInfoValid() {
        return !TextUtils.isEmpty(pkg) && vid > 0;
    }

    /**
     * Updates are a server-side state (see RemoteGameInfo); a local row never announces one.
     */
    @Override
    public boolean isUpdate() {
        return false;
    }

    @Override
    public boolean isInstalled() {
        return vid > 0;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public long getLts() {
        return lts;
    }

    public void setLts(long lts) {
        this.lts = lts;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getHideFromHistory() {
        return hideFromHistory;
    }

    public void setHideFromHistory(int hideFromHistory) {
        this.hideFromHistory = hideFromHistory;
    }

    public String getLaunchUri() {
        return launchUri;
    }

    public void setLaunchUri(String launchUri) {
        this.launchUri = launchUri;
    }

    public int getUrlEnable() {
        return urlEnable;
    }

    public void setUrlEnable(int urlEnable) {
        this.urlEnable = urlEnable;
    }

    public String getSourcePkg() {
        return sourcePkg;
    }

    public void setSourcePkg(String sourcePkg) {
        this.sourcePkg = sourcePkg;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public int getWebgl() {
        return webgl;
    }

    public void setWebgl(int webgl) {
        this.webgl = webgl;
    }

    public int getSubVersion() {
        return subVersion;
    }

    public void setSubVersion(int subVersion) {
        this.subVersion = subVersion;
    }

    @Override
    public String toString() {
        return "LocalGameInfo{pkg=" + pkg + ", vid=" + vid + ", lts=" + lts + ", name=" + name
                + ", icon=" + icon + ", type=" + type + ", hideFromHistory=" + hideFromHistory
                + ", launchUri=" + launchUri + ", urlEnable=" + urlEnable + ", sourcePkg=" + sourcePkg
                + ", count=" + count + ", webgl=" + webgl + '}';
    }
}
