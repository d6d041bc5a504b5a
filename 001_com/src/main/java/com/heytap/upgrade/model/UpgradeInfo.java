package com.heytap.upgrade.model;

import java.util.List;

/**
 * What the update server says of a package: the offered version and how pressing it is (0 may be
 * skipped, 2 must be installed). An empty info offers no version.
 */
public class UpgradeInfo {
    public int upgradeFlag;
    public int versionCode;
    public String versionName;
    public List<SplitFileInfoDto> splitFileList;

    public boolean isUpgradeAvailable() {
        return versionCode > 0;
    }

    public int getUpgradeFlag() {
        return upgradeFlag;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public List<SplitFileInfoDto> getSplitFileList() {
        return splitFileList;
    }
}
