package app.core;

import com.heytap.upgrade.model.UpgradeInfo;

/** What the upgrade SDK downloads: a package, its upgrade info and who hears of the download. */
public class DownloadParam {
    public String packageName;
    public UpgradeInfo upgradeInfo;
    public DownloadListener listener;
    /** Bytes one split must add before its progress is passed on even if the whole percent stays; chosen here: 0. */
    public long progressStep;

    public static DownloadParam create(String packageName, UpgradeInfo upgradeInfo, DownloadListener listener) {
        DownloadParam param = new DownloadParam();
        param.packageName = packageName;
        param.upgradeInfo = upgradeInfo;
        param.listener = listener;
        return param;
    }

    public String getPackageName() {
        return packageName;
    }

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public long getProgressStep() {
        return progressStep;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }
}
