package app.core;

import com.heytap.upgrade.enums.ServerType;

import java.io.File;

/**
 * The upgrade SDK's configuration (also handed to a ContextAttachListener): debug mode, the server
 * checked, the download folder and the downloader (none is set in the tree).
 */
public class UpgradeConfig2 {
    public boolean debug;
    public ServerType serverType = ServerType.SERVER_NORMAL;
    public File downloadDir;
    public Downloader downloader;

    public static UpgradeConfig2 create() {
        return new UpgradeConfig2();
    }

    public UpgradeConfig2 setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public UpgradeConfig2 setServerType(ServerType serverType) {
        this.serverType = serverType;
        return this;
    }

    public UpgradeConfig2 setDownloadDir(File downloadDir) {
        this.downloadDir = downloadDir;
        return this;
    }

    public File getDownloadDir() {
        return downloadDir;
    }

    public Downloader getDownloader() {
        return downloader;
    }
}
