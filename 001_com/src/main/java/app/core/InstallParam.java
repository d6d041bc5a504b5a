package app.core;

import com.heytap.upgrade.model.UpgradeInfo;

/** What the upgrade SDK installs: a package, its upgrade info and who hears of the install. */
public class InstallParam {
    public String packageName;
    public UpgradeInfo upgradeInfo;
    public InstallCallback callback;

    public String getPackageName() {
        return packageName;
    }

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public InstallCallback getCallback() {
        return callback;
    }
}
